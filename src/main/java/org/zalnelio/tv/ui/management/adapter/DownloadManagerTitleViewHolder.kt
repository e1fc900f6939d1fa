/*
 * Holds the title row's view binding, created once per holder so each bind reuses it.
 */
package org.zalnelio.tv.ui.management.adapter

import android.view.View

import androidx.leanback.widget.Presenter

import org.zalnelio.tv.databinding.ItemDownloadManagerTitleBinding

class DownloadManagerTitleViewHolder(view: View) : Presenter.ViewHolder(view) {
    val mViewBinding = ItemDownloadManagerTitleBinding.bind(view)
}
