/*
 * Binds SlotEntity rows for local save-state slots. A slot whose file name starts with "State"
 * counts as empty: it shows the add image, the file name and the no-archive text, and its delete,
 * cloud and transfer buttons are hidden. A filled slot loads its screenshot through Glide with
 * full disk caching, takes its name from the row position and shows the entry time formatted by
 * TimeDateUtil. Because holders are recycled between both kinds of row, each branch sets every
 * view it uses.
 */
package com.example.gamelibrary.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.utils.TimeDateUtil;

public class ArchiveAdapter extends BaseQuickAdapter<SlotEntity, QuickViewHolder> {
    private Context ctx;

    public ArchiveAdapter() {
        // Stable ids (the position, which is the slot) keep the D-pad focus on its row when the
        // list is submitted again.
        setHasStableIds(true);
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_archive, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, SlotEntity item) {
        ImageView iv_image = holder.getView(R.id.iv_image);
        if (item.getFileName().startsWith("State")) {
            // A recycled holder may still have a Glide load pending from a filled slot; clearing
            // it stops that image from replacing the placeholder when it arrives.
            Glide.with(getContext()).clear(iv_image);
            iv_image.setImageResource(R.mipmap.ic_add_archive);
            holder.setText(R.id.tv_name, item.getFileName());
            holder.setText(R.id.tv_time, getContext().getResources().getString(R.string.no_archive));
            holder.setVisible(R.id.iv_delete, false);
            holder.setVisible(R.id.iv_cloud, false);
            holder.setVisible(R.id.iv_transfer, false);
            return;
        }
        Glide.with(getContext()).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_image);
        // The first row is named plain "State" and later rows carry their position, so row 3 reads
        // "State 3".
        if (holder.getAdapterPosition() == 0) {
            holder.setText(R.id.tv_name, "State");
        } else {
            holder.setText(R.id.tv_name, "State " + holder.getAdapterPosition());
        }
        // The time is passed unchanged, unlike the cloud list, so it must already be in the unit
        // longToDateSecond expects.
        holder.setText(R.id.tv_time, TimeDateUtil.longToDateSecond(item.getTime()));
        // The buttons are shown again here because an empty slot bound earlier in the same holder
        // may have hidden them.
        holder.setVisible(R.id.iv_delete, true);
        holder.setVisible(R.id.iv_cloud, true);
        holder.setVisible(R.id.iv_transfer, true);
    }
}
