/*
 * Lists netplay hosts found by a scan, with a single selection. Each row shows the host's nick,
 * content, address and core. Selection is held on the NetPlayHost items. setSelectItem moves the
 * selection, and isItemSelect and getSelectItem read it back.
 */
package com.example.gamelibrary.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.NetPlayHost;

public class ScanHostAdapter extends BaseQuickAdapter<NetPlayHost, QuickViewHolder> {
    String gameId;

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_scan_host, parent);
    }

    public ScanHostAdapter(String gameId) {
        this.gameId = gameId;
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, NetPlayHost item) {
        // Each setText returns the holder, so the four text fields are filled in one chain.
        holder.setText(R.id.tv_text1, item.getNick()).setText(R.id.tv_text2, item.getContent()).setText(R.id.tv_text3, item.getAddress()).setText(R.id.tv_text4, item.getCore());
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

    /**
     * False for an empty list or when no host has been selected.
     */
    public boolean isItemSelect() {
        for (NetPlayHost item : getItems()) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first selected host, or null when none is selected.
     */
    public NetPlayHost getSelectItem() {
        for (NetPlayHost item : getItems()) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }
}
