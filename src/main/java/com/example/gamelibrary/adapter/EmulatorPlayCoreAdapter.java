/*
 * Lists the cores that can run a game, with a single selection and a per-row download state. Rows
 * show one of three states: downloaded, with neither the icon nor the spinner; loading, where
 * loading is 1 and the spinner shows; or not downloaded, where the download icon shows. Download
 * changes rebind rows with the "download" payload, so only the icon and spinner are redrawn;
 * position -1 resets every row at once. existDownloading reports whether any row is still loading.
 * The getSelect methods read the first selected item directly and return an empty string when none
 * is selected.
 */
package com.example.gamelibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.gamelibrary.R;
import com.example.gamelibrary.entity.EmulatorPlayCoreEntity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

import java.util.List;

public class EmulatorPlayCoreAdapter extends BaseQuickAdapter<EmulatorPlayCoreEntity, QuickViewHolder> {
    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_emulator_core, parent);
    }

    // position -1 resets the loading state of every item
    public void setDownloading(int position, int downloading) {
        // The downloading argument is ignored here: every row goes back to 0 and the whole range
        // is rebound with the payload in one call.
        if (position == -1) {
            for (EmulatorPlayCoreEntity item : getItems()) {
                item.setLoading(0);
            }
            notifyItemRangeChanged(0, getItems().size(), "download");
            return;
        } else {
            // The position is not range-checked here, so a value other than -1 outside the list
            // throws IndexOutOfBoundsException.
            getItems().get(position).setLoading(downloading);
        }
        notifyItemChanged(position, "download");
    }

    public int getDownloading(int position) {
        return getItems().get(position).getLoading();
    }

    /**
     * True as soon as any row has loading 1, the same value that makes the spinner show.
     */
    public boolean existDownloading() {
        for (EmulatorPlayCoreEntity item : getItems()) {
            if (item.getLoading() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, EmulatorPlayCoreEntity item) {
        RTextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(item.getDisplayName());
        tv_name.setSelected(item.isSelect());
        SpinKitView spin_kit = holder.getView(R.id.spin_kit);
        RImageView iv_download = holder.getView(R.id.iv_download);
        if (item.isDownload()) {
            iv_download.setVisibility(View.GONE);
            spin_kit.setVisibility(View.GONE);
        } else if (item.getLoading() == 1) {
            iv_download.setVisibility(View.GONE);
            spin_kit.setVisibility(View.VISIBLE);
        } else {
            iv_download.setVisibility(View.VISIBLE);
            spin_kit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, EmulatorPlayCoreEntity item, List<?> payloads) {
        // Redraws only when the first payload is "download"; an empty list or any other payload
        // leaves the row untouched.
        if (item != null && payloads.size() > 0 && payloads.get(0).equals("download")) {
            SpinKitView spin_kit = holder.getView(R.id.spin_kit);
            RImageView iv_download = holder.getView(R.id.iv_download);
            if (item.isDownload()) {
                iv_download.setVisibility(View.GONE);
                spin_kit.setVisibility(View.GONE);
            } else if (item.getLoading() == 1) {
                iv_download.setVisibility(View.GONE);
                spin_kit.setVisibility(View.VISIBLE);
            } else {
                iv_download.setVisibility(View.VISIBLE);
                spin_kit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Afterwards at most one item is selected, and a position outside the list clears all of them.
     * Every row is rebound in full.
     */
    public void setSelectItem(int position) {
        for (int i = 0; i < getItems().size(); i++) {
            getItems().get(i).setSelect(i == position);
        }
        notifyDataSetChanged();
    }

    public boolean isItemSelect() {
        for (EmulatorPlayCoreEntity item : getItems()) {
            if (item.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike EmulatorCoreAdapter, the library name is stored on the entity, so no URL parsing or
     * CPU lookup is needed.
     */
    public String getSelectCoreLibName() {
        for (EmulatorPlayCoreEntity item : getItems()) {
            if (item.isSelect()) {
                return item.getLibName();
            }
        }
        return "";
    }

    public String getSelectCoreSimpleName() {
        for (EmulatorPlayCoreEntity item : getItems()) {
            if (item.isSelect()) {
                return item.getCoreName();
            }
        }
        return "";
    }

    public String getSelectEmulatorName() {
        for (EmulatorPlayCoreEntity item : getItems()) {
            if (item.isSelect()) {
                String emuName = item.getEmuName();
                // FC gives "nes", N64 gives "nintendo64" and SFC gives "snes". Any other name is
                // lowercased, so "PSP" gives "psp". A null name throws NullPointerException in the
                // switch.
                switch (emuName) {
                    case "FC":
                        return "nes";
                    case "N64":
                        return "nintendo64";
                    case "SFC":
                        return "snes";
                    default:
                        return emuName.toLowerCase();
                }
            }
        }
        return "";
    }
}
