/*
 * Draws the footer row under a paged list and shows one of four child views of the inflated
 * load-more layout, chosen by the LoadState the base adapter passes in. onCreateViewHolder
 * inflates the layout and wires its click handlers, and onBindViewHolder sets the visibilities for
 * the state it is given. Clicks go back into the base adapter through the inherited
 * invokeFailRetry and invokeLoadMore calls, which start the next load.
 */
package org.zalnelio.tv.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import org.zalnelio.tv.databinding.ViewLoadMoreBinding

class CustomLoadMoreAdapter : TrailingLoadStateAdapter<CustomLoadMoreAdapter.CustomVH>() {

  override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): CustomVH {
    val viewBinding = ViewLoadMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    val vh = CustomVH(viewBinding)
    // Listeners are attached once, at creation. A GONE view cannot be clicked, so this retry
    // handler can fire only while the Error branch has made the fail view visible.
    viewBinding.loadMoreLoadFailView.setOnClickListener {
      invokeFailRetry()
    }
    // This view is visible only for NotLoading before the end of pagination, so a tap asks the
    // base adapter for the next page.
    viewBinding.loadMoreLoadCompleteView.setOnClickListener {
      invokeLoadMore()
    }
    return vh
  }

  override fun onBindViewHolder(holder: CustomVH, loadState: LoadState) {
    // Every branch sets all four views because a holder can be bound again with a different state,
    // and a view left out would keep the visibility from the earlier state.
    when (loadState) {
      is LoadState.NotLoading -> {
        // At the end of pagination only the end view shows, and it has no click listener, so the
        // footer offers no further load.
        if (loadState.endOfPaginationReached) {
          holder.viewBinding.loadMoreLoadCompleteView.setVisibility(View.GONE)
          holder.viewBinding.loadMoreLoadingView.setVisibility(View.GONE)
          holder.viewBinding.loadMoreLoadFailView.setVisibility(View.GONE)
          holder.viewBinding.loadMoreLoadEndView.setVisibility(View.VISIBLE)
        } else {
          holder.viewBinding.loadMoreLoadCompleteView.setVisibility(View.VISIBLE)
          holder.viewBinding.loadMoreLoadingView.setVisibility(View.GONE)
          holder.viewBinding.loadMoreLoadFailView.setVisibility(View.GONE)
          holder.viewBinding.loadMoreLoadEndView.setVisibility(View.GONE)
        }
      }

      is LoadState.Loading -> {
        holder.viewBinding.loadMoreLoadCompleteView.setVisibility(View.GONE)
        holder.viewBinding.loadMoreLoadingView.setVisibility(View.VISIBLE)
        holder.viewBinding.loadMoreLoadFailView.setVisibility(View.GONE)
        holder.viewBinding.loadMoreLoadEndView.setVisibility(View.GONE)
      }

      is LoadState.Error -> {
        holder.viewBinding.loadMoreLoadCompleteView.setVisibility(View.GONE)
        holder.viewBinding.loadMoreLoadingView.setVisibility(View.GONE)
        holder.viewBinding.loadMoreLoadFailView.setVisibility(View.VISIBLE)
        holder.viewBinding.loadMoreLoadEndView.setVisibility(View.GONE)
      }

      is LoadState.None -> {
        // None hides all four views, which leaves the footer row empty.
        holder.viewBinding.loadMoreLoadCompleteView.setVisibility(View.GONE)
        holder.viewBinding.loadMoreLoadingView.setVisibility(View.GONE)
        holder.viewBinding.loadMoreLoadFailView.setVisibility(View.GONE)
        holder.viewBinding.loadMoreLoadEndView.setVisibility(View.GONE)
      }
    }
  }

  class CustomVH(val viewBinding: ViewLoadMoreBinding) : RecyclerView.ViewHolder(viewBinding.root)
}
