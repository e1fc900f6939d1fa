/*
 * Lists downloadable emulator cores with a single selection and a per-row download state. Each row
 * has three states: downloaded, where both the icon and the spinner are hidden; loading, where
 * loading is 1 and the spinner shows; and not downloaded, where the download icon shows.
 * setDownloading changes only the loading flag and rebinds the row with the "download" payload,
 * which redraws just the icon and spinner. The getSelect methods each scan for the first selected
 * item and return an empty string when none is selected. They turn the selected core into the
 * names other code needs: a library name taken from the download URL for this CPU, the core name
 * and a lowercase emulator name.
 */
package com.example.gamelibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.gamelibrary.R;
import com.example.gamelibrary.download.core.EmulatorCoreEntity;
import com.example.gamelibrary.utils.SystemUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

import java.util.List;

public class EmulatorCoreAdapter extends BaseQuickAdapter<EmulatorCoreEntity, QuickViewHolder> {
    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_emulator_core, parent);
    }

    /**
     * The position is not range-checked, so one outside the list throws IndexOutOfBoundsException
     * from get.
     */
    public void setDownloading(int position, int downloading) {
        getItems().get(position).setLoading(downloading);
        notifyItemChanged(position, "download");
    }

    public int getDownloading(int position) {
        return getItems().get(position).getLoading();
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, EmulatorCoreEntity item) {
        RTextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(item.getDisplay_name());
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
    protected void onBindViewHolder(QuickViewHolder holder, int position, EmulatorCoreEntity item, List<?> payloads) {
        // Only a first payload equal to "download" is handled; with any other payload, or an empty
        // list, this method changes nothing.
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
     * Afterwards at most one item is selected, and a position outside the list clears every item.
     * All rows are rebound in full so the selected text state updates.
     */
    public void setSelectItem(int position) {
        for (int i = 0; i < getItems().size(); i++) {
            getItems().get(i).setSelect(i == position);
        }
        notifyDataSetChanged();
    }

    public boolean isItemSelect() {
        for (EmulatorCoreEntity item : getItems()) {
            if (item.isSelect()) {
                return true;
            }
        }
        return false;
    }

    public String getSelectCoreLibName() {
        String cpuType = SystemUtil.getCPUArchitecture();
        for (EmulatorCoreEntity item : getItems()) {
            if (item.isSelect()) {
                // The URL is chosen by this device's CPU architecture, so a core with no URL for
                // that architecture gives null here and the next line throws.
                String url = item.getAndroid_lib_download_url().getString(cpuType);
                // Keeps the file name after the last slash and then drops its extension; for
                // example ".../cores/abc_core.so" gives "abc_core.so" and then "abc_core". A name
                // without a dot makes lastIndexOf return -1, and substring(0, -1) throws.
                String name = url.substring(url.lastIndexOf("/") + 1);
                return name.substring(0, name.lastIndexOf("."));
            }
        }
        return "";
    }

    public String getSelectCoreSimpleName() {
        for (EmulatorCoreEntity item : getItems()) {
            if (item.isSelect()) {
                return item.getCorename();
            }
        }
        return "";
    }

    public String getSelectEmulatorName() {
        for (EmulatorCoreEntity item : getItems()) {
            if (item.isSelect()) {
                String emulatorName = item.getEmulator_name();
                // Three short names map to longer ones: FC gives "nes", N64 gives "nintendo64" and
                // SFC gives "snes". Any other name is only lowercased, so "GBA" gives "gba". A
                // null name makes the switch throw NullPointerException.
                switch (emulatorName) {
                    case "FC":
                        return "nes";
                    case "N64":
                        return "nintendo64";
                    case "SFC":
                        return "snes";
                    default:
                        return emulatorName.toLowerCase();
                }
            }
        }
        return "";
    }
}
