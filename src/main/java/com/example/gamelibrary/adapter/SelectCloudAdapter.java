/*
 * Renders cloud save slots with the same row pattern as the local archive list. An empty slot gets
 * the placeholder image, the game name and a no-archive label. A filled slot loads its remote
 * screenshot and shows the delete and download icons. The image and the icon visibility are set in
 * both branches, so recycled rows stay consistent.
 */
package com.example.gamelibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.CloudSlotEntity;
import com.example.gamelibrary.utils.TimeDateUtil;

public class SelectCloudAdapter extends BaseQuickAdapter<CloudSlotEntity, QuickViewHolder> {


    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new QuickViewHolder(R.layout.item_select_cloud, viewGroup);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, CloudSlotEntity item) {
        ImageView iv_image = holder.getView(R.id.iv_image);
        // An empty or null archive path is what marks a slot as having no cloud save.
        if (TextUtils.isEmpty(item.getArchive_path())) {
            Glide.with(getContext()).clear(iv_image);
            iv_image.setImageResource(R.mipmap.ic_no_archive);
            holder.setText(R.id.tv_name, item.getGame_name())
                    .setText(R.id.tv_time, getContext().getResources().getString(R.string.no_archive));
            holder.setVisible(R.id.iv_delete, false).setVisible(R.id.iv_download, false);
        } else {
            Glide.with(getContext())
                    .load(item.getArchive_img_text())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_image);
            // As in the local list, row 0 is labelled "State" and row n is labelled "State n",
            // whatever the slot's own number is.
            if (holder.getAdapterPosition() == 0) {
                holder.setText(R.id.tv_name, "State");
            } else {
                holder.setText(R.id.tv_name, "State " + holder.getAdapterPosition());
            }
            // server times are in seconds
            if (item.getLocal_update_time() == 0L) {
                // An update time of 0 means the slot was never updated, so the creation time is
                // shown instead. For example, a create time of 1700000000 seconds becomes
                // 1700000000000 milliseconds before formatting.
                holder.setText(R.id.tv_time, TimeDateUtil.longToDateSecond(item.getLocal_create_time() * 1000L));
            } else {
                holder.setText(R.id.tv_time, TimeDateUtil.longToDateSecond(item.getLocal_update_time() * 1000L));
            }
            holder.setVisible(R.id.iv_delete, true).setVisible(R.id.iv_download, true);
        }
    }


}
