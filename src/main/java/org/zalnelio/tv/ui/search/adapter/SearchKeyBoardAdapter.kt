/*
 * Draws on-screen keyboard keys from strings: a non-empty string becomes the key's label, and an
 * empty string is shown as a space key with a bottom icon instead of a label.
 */
package org.zalnelio.tv.ui.search.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ruffian.library.widget.RTextView

import org.zalnelio.tv.R

class SearchKeyBoardAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // A null item is skipped, leaving the recycled view as it was.
        item ?: return
        if (item.isNotEmpty()) {
            holder.setText(R.id.tv_key, item)
        } else {
            val tvKeyView = holder.getView<RTextView>(R.id.tv_key)
            tvKeyView.helper.setIconNormalBottom(ContextCompat.getDrawable(context, R.drawable.ic_space))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_keyboard, parent)
    }
}
