/*
 * Lists online netplay hosts with a single selection. Each row shows the host's user name, game
 * name, relay address and core name, plus a yes or no for whether a password is set, read from the
 * context given to the constructor. Selection is kept on the OnlineHost items themselves.
 * setSelectItem changes the selection, and isItemSelect and getSelectItem read back the first
 * selected host.
 */
package com.example.gamelibrary.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.OnlineHost;

public class OnlineAdapter extends BaseQuickAdapter<OnlineHost, QuickViewHolder> {
    String gameId;
    /**
     * The context passed to the constructor is used for the yes and no strings instead of the
     * adapter's own getContext.
     */
    Context mContext;

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_online_host, parent);
    }

    public OnlineAdapter(Context context, String gameId) {
        this.mContext = context;
        this.gameId = gameId;
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, OnlineHost item) {
        // Each setText returns the holder, so the four fields are set in one chain.
        holder.setText(R.id.tv_text1, item.getUsername()).setText(R.id.tv_text2, item.getGame_name()).setText(R.id.tv_text3, item.getMitm_ip()).setText(R.id.tv_text4, item.getCore_name());
        if (item.isHas_password()) {
            holder.setText(R.id.tv_text5, this.mContext.getResources().getString(R.string.yes));
        } else {
            holder.setText(R.id.tv_text5, this.mContext.getResources().getString(R.string.no));
        }
    }

    /**
     * Afterwards at most one host is selected; an out-of-range position clears all. Every row is
     * rebound in its own holder (a payload), so the focused join button keeps the focus.
     */
    public void setSelectItem(int position) {
        for (int i = 0; i < getItems().size(); i++) {
            getItems().get(i).setSelected(i == position);
        }
        notifyItemRangeChanged(0, getItems().size(), "select");
    }

    public boolean isItemSelect() {
        for (OnlineHost item : getItems()) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first selected host, or null when none is selected or the list is empty.
     */
    public OnlineHost getSelectItem() {
        for (OnlineHost item : getItems()) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }
}
