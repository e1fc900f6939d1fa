package org.zalnelio.tv.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean, private val bottom: Int = spacing
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // item position
        // Assumes every item spans exactly one column.
        val column = position % spanCount // item column
        if (includeEdge) {
            // With spacing 30 and 3 columns, left/right are 30/10, 20/20 and 10/30, so every gap,
            // outer edges included, is 30.
            outRect.left =
                spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
            outRect.right =
                (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)
        } else {
            // The same numbers give 0/20, 10/10 and 20/0: inner gaps of 30 and flush outer sides.
            // Integer division rounds when spacing is not a multiple of spanCount.
            outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
            outRect.right =
                spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
        }
        // Only the first row gets top spacing. Every row gets the bottom value, which defaults to
        // spacing.
        if (position < spanCount) { // top edge
            outRect.top = spacing
        }
        outRect.bottom = bottom // item bottom
    }
}
