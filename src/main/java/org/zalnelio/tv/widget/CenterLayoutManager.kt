/*
 * A grid layout manager whose smooth scrolling hands off to a CenterSmoothScroller built from the
 * RecyclerView's context and aimed at the requested position.
 */
package org.zalnelio.tv.widget

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager

class CenterLayoutManager(context: Context, spanCount: Int) :
    QuickGridLayoutManager(context, spanCount) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // recyclerView must be non-null here.
        val smoothScroller: RecyclerView.SmoothScroller =
            CenterSmoothScroller(recyclerView!!.context)
        smoothScroller.setTargetPosition(position)
        this.startSmoothScroll(smoothScroller)
    }
}
