/*
 * Spaces the items of a GridLayoutManager grid. Each item gets a top gap and, unless it is in the
 * last column, a right-hand gap; the left and bottom get nothing. By default verticalSpace equals
 * horizontalSpace and topSpace is 0.
 */
package org.zalnelio.tv.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(
    private val horizontalSpace: Int, private val verticalSpace: Int = horizontalSpace, private val topSpace:Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This cast throws ClassCastException with any other layout manager.
        val manager: GridLayoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = manager.spanCount
        val currentPosition =  parent.getChildAdapterPosition(view)
        // The first row gets topSpace instead of verticalSpace. For example, with spanCount 3,
        // position 2 gets (0, topSpace, 0, 0) and position 4 gets (0, verticalSpace,
        // horizontalSpace, 0). The column is taken as position % spanCount, which treats every
        // item as one span wide.
        if (currentPosition < spanCount) {
            when (currentPosition % spanCount) {
                spanCount - 1 -> // 最后一列的话右边就不需要设置间距
                    outRect.set(0, topSpace, 0, 0)
                else -> outRect.set(0, topSpace, horizontalSpace, 0)
            }
        } else {
            when (currentPosition % spanCount) {
                spanCount - 1 -> // 最后一列的话右边就不需要设置间距
                    outRect.set(0, verticalSpace, 0, 0)
                else -> outRect.set(0, verticalSpace, horizontalSpace, 0)
            }
        }

    }

}
