/*
 * Supplies a single header row for a RecyclerView: it inflates one fixed layout and binds no data,
 * so the item value the adapter holds is never read.
 */
package org.zalnelio.tv.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseSingleItemAdapter

import org.zalnelio.tv.R

class NewShareHeaderAdapter : BaseSingleItemAdapter<Any, NewShareHeaderAdapter.VH>() {

    class VH(view: View) : RecyclerView.ViewHolder(view) {

    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_new_share_header, parent, false)
        return VH(view)
    }

    /**
     * Empty because nothing in the row depends on the item.
     */
    override fun onBindViewHolder(holder: VH, item: Any?) {
    }

}
