/*
 * Holds a banner item view together with its view binding, which is built once when the holder is
 * created.
 */
package org.zalnelio.tv.ui.gamedetails.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import org.zalnelio.tv.databinding.ItemGameDetailsBannerListBinding

class GameBannerListViewHolder(view: View) : Presenter.ViewHolder(view) {
    val mViewBinding = ItemGameDetailsBannerListBinding.bind(view)
}
