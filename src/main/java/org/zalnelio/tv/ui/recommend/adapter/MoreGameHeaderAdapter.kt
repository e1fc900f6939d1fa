/*
 * Shows a single header row whose only content is a title string, held as the adapter's one item
 * and copied into a view-binding-backed holder on bind.
 */
package org.zalnelio.tv.ui.recommend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter
import org.zalnelio.tv.databinding.ItemMoreGameHeaderBinding

class MoreGameHeaderAdapter : BaseSingleItemAdapter<String, MoreGameHeaderAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, item: String?) {
        // A null item leaves whatever text the view already had.
        if (item == null) return
        holder.binding.tvTitle.text = item
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    class VH(
        parent: ViewGroup,
        val binding: ItemMoreGameHeaderBinding = ItemMoreGameHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
