/*
 * Leanback presenter that shows each String item as a title. It uses the view that last lost focus
 * to move the selected state from one title to the next. A title therefore stays highlighted while
 * focus moves off to other content.
 */
package org.zalnelio.tv.ui.management.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import org.zalnelio.tv.R
import org.zalnelio.tv.databinding.ItemDownloadManagerTitleBinding

class DownloadManagerTitlePresenter : Presenter() {
    /**
     * Shared by every title this presenter binds, and left unchanged on unbind.
     */
    private var mLastFocusView: View? = null
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_download_manager_title, parent, false)
        return DownloadManagerTitleViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Items that are not Strings leave the row unbound.
        if (item !is String) return
        val viewHolder = viewHolder as DownloadManagerTitleViewHolder
        val binding: ItemDownloadManagerTitleBinding = viewHolder.mViewBinding
        binding.tvDownloadManagerTitle.text = item
        binding.tvDownloadManagerTitle.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Sequence: title A gains focus and is selected; focus moves away, so A is
                    // stored but stays selected; title B gains focus, which clears A and selects
                    // B.
                    mLastFocusView?.isSelected = false
                    view.isSelected = true
                } else {
                    mLastFocusView = view
                }
            }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
