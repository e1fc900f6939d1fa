/*
 * Binds image URL strings to the banner items on a game details screen: onCreateViewHolder
 * inflates the banner layout into a GameBannerListViewHolder, and onBindViewHolder loads the URL
 * into that holder's picture with rounded corners.
 */
package org.zalnelio.tv.ui.gamedetails.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import org.zalnelio.tv.R
import org.zalnelio.tv.app.ActivityManager
import org.zalnelio.tv.utils.loadRoundRectangle

class GameBannerListPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_game_details_banner_list, parent, false)
        return GameBannerListViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val viewBinding = (viewHolder as GameBannerListViewHolder).mViewBinding
        // Non-String items are skipped, and the view is left as it was. The corner radius is 4dp
        // turned into whole pixels: density 2.0 gives 8.5, which is truncated to 8.
        if (item is String) {
            viewBinding.ivPicture.loadRoundRectangle(
                item, (4 * ActivityManager.getInstance().application.resources.displayMetrics.density + 0.5f).toInt()
            )
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
