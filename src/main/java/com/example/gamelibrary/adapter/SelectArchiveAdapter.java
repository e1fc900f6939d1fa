/*
 * Binds local save slots into a list, showing each slot either as an empty placeholder or as a
 * filled save with its screenshot, label and save time. Filled rows show delete and transfer
 * icons, and empty rows hide them. Both branches reset every view they touch, so a recycled row
 * never keeps the image or icons of the slot it showed before.
 */
package com.example.gamelibrary.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.utils.TimeDateUtil;
import com.ruffian.library.widget.RImageView;

public class SelectArchiveAdapter extends BaseQuickAdapter<SlotEntity, QuickViewHolder> {


    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new QuickViewHolder(R.layout.item_select_archive, viewGroup);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, SlotEntity item) {
        RImageView iv_image = holder.getView(R.id.iv_image);
        // A file name beginning with "State" marks an empty slot. Glide's pending load is cleared
        // first so an earlier request cannot later overwrite the placeholder in this recycled
        // view.
        if (item.getFileName().startsWith("State")) {
            Glide.with(getContext()).clear(iv_image);
            iv_image.setImageResource(R.mipmap.ic_no_archive);
            holder.setText(R.id.tv_name, item.getFileName())
                    .setText(R.id.tv_time, getContext().getResources().getString(R.string.no_archive));
            holder.setVisible(R.id.iv_item_select_archive_delete, false).setVisible(R.id.iv_item_select_archive_transfer, false);
        } else {
            Glide.with(getContext())
                    .load(item.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_image);
            // Labels come from the row's adapter position, not the file name: row 0 reads "State"
            // and row 3 reads "State 3".
            if (holder.getAdapterPosition() == 0) {
                holder.setText(R.id.tv_name, "State");
            } else {
                holder.setText(R.id.tv_name, "State " + holder.getAdapterPosition());
            }
            // item.getTime() is passed to the formatter unchanged, unlike the cloud list, which
            // first multiplies server seconds by 1000.
            holder.setText(R.id.tv_time, TimeDateUtil.longToDateSecond(item.getTime()));
            holder.setVisible(R.id.iv_item_select_archive_delete, true).setVisible(R.id.iv_item_select_archive_transfer, true);
        }
    }


}
