/*
 * Lists online servers with a selected or unselected marker and keeps a single-choice selection in
 * the items' own select flags. setSelectItem rewrites every flag and redraws the list.
 * getSelectName and getSelectAddress read back the first flagged item.
 */
package com.example.gamelibrary.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.OnlineServer;
import com.ruffian.library.widget.RImageView;

public class SelectServerAdapter extends BaseQuickAdapter<OnlineServer, QuickViewHolder> {

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new QuickViewHolder(R.layout.item_select_server, viewGroup);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, OnlineServer item) {
        holder.setText(R.id.tv_name, item.getName());
        RImageView iv_image = holder.getView(R.id.iv_image);
        if (item.isSelect()) {
            iv_image.setImageResource(R.mipmap.ic_start_select);
        } else {
            iv_image.setImageResource(R.mipmap.ic_start_unselect);
        }
    }

    /**
     * Marks only the item at position as selected and every other item as unselected, so a
     * position outside the list clears all selections. A full refresh is used because any row's
     * marker may change.
     */
    public void setSelectItem(int position) {
        for (int i = 0; i < getItems().size(); i++) {
            getItems().get(i).setSelect(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the name of the first selected item, or an empty string when none is selected.
     */
    public String getSelectName() {
        for (OnlineServer item : getItems()) {
            if (item.isSelect()) {
                return item.getName();
            }
        }
        return "";
    }

    /**
     * Runs the same scan as getSelectName but returns the address, again with an empty string when
     * nothing is selected.
     */
    public String getSelectAddress() {
        for (OnlineServer item : getItems()) {
            if (item.isSelect()) {
                return item.getAddress();
            }
        }
        return "";
    }

}
