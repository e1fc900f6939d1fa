/*
 * Binds CloudSlotEntity rows for cloud save slots. A slot with an empty or null archive path
 * counts as empty: it shows the no-archive image, the game name and the no-archive text, and its
 * delete and download buttons are hidden. A filled slot loads its archive image through Glide, is
 * named by row position and shows its update time, or its creation time when it was never updated.
 * Both branches set every view they touch, because holders are recycled between empty and filled
 * rows.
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

public class CloudAdapter extends BaseQuickAdapter<CloudSlotEntity, QuickViewHolder> {
    public CloudAdapter() {
        // Stable ids (the position, which is the slot) keep the D-pad focus on its row when the
        // list is submitted again.
        setHasStableIds(true);
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_cloud, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, CloudSlotEntity item) {
        ImageView iv_image = holder.getView(R.id.iv_image);
        if (TextUtils.isEmpty(item.getArchive_path())) {
            // Drops any pending Glide load left by a filled slot in this recycled holder, so it
            // cannot overwrite the placeholder later.
            Glide.with(getContext()).clear(iv_image);
            iv_image.setImageResource(R.mipmap.ic_no_archive);
            holder.setText(R.id.tv_name, item.getGame_name());
            holder.setText(R.id.tv_time, getContext().getResources().getString(R.string.no_archive));
            holder.setVisible(R.id.iv_delete, false);
            holder.setVisible(R.id.iv_download, false);
            return;
        }
        Glide.with(getContext()).load(item.getArchive_img_text()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_image);
        if (holder.getAdapterPosition() == 0) {
            holder.setText(R.id.tv_name, "State");
        } else {
            holder.setText(R.id.tv_name, "State " + holder.getAdapterPosition());
        }
        // times are stored in seconds
        if (item.getLocal_update_time() == 0L) {
            holder.setText(R.id.tv_time, TimeDateUtil.longToDateSecond(item.getLocal_create_time() * 1000L));
        } else {
            holder.setText(R.id.tv_time, TimeDateUtil.longToDateSecond(item.getLocal_update_time() * 1000L));
        }
        // Shown again because an empty slot bound earlier in this holder may have hidden them.
        holder.setVisible(R.id.iv_delete, true);
        holder.setVisible(R.id.iv_download, true);
    }
}
