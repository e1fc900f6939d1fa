/*
 * Spaces a grid RecyclerView whose adapter position 0 is a header. The header is widened on both
 * sides and gets a bottom gap. Grid items share a fixed horizontal spacing across their columns.
 */
package org.zalnelio.tv.ui.topic.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.zalnelio.tv.R

class TopicDetailGridItemDecoration(private val bottom: Int? = null) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The cast throws unless the list uses a GridLayoutManager.
        val manager = parent.layoutManager as GridLayoutManager
        // 位置 0 为头部，网格项从位置 1 开始
        val column = (parent.getChildAdapterPosition(view) - 1) % manager.spanCount
        val spanCount = manager.spanCount
        val position = parent.getChildAdapterPosition(view)

        val lrPadding = view.context.resources.getDimensionPixelSize(R.dimen.dp_40)
        val spacing = view.context.resources.getDimensionPixelSize(R.dimen.dp_30)
        val bottom = view.context.resources.getDimensionPixelSize(R.dimen.dp_20)
        // Negative left and right offsets widen the header by lrPadding on each side. Its bottom
        // gap is the constructor value if one was given, else lrPadding.
        if (position == 0) {
            outRect.set(
                -lrPadding,
                0,
                -lrPadding,
                this.bottom ?: lrPadding
            )
        } else {
            // With 4 columns and 30 px spacing, integer division gives columns 0 to 3 left offsets
            // 0, 7, 15, 22 and right offsets 23, 15, 8, 0.
            outRect.left = spacing * column / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            outRect.bottom = bottom
        }
    }
}
