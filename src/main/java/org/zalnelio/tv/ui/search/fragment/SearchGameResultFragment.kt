/*
 * Shows paged game search results in a three-column grid for TV remote control, and keeps focus,
 * scrolling and the title bar in step with it. Results come from the activity-shared
 * SearchViewModel: the first-search LiveData resets paging and replaces the list, the paging
 * LiveData replaces or appends, and the error LiveData switches the trailing footer to its error
 * state. The trailing load adapter asks for more by raising mPageNum and calling searchGame with
 * the activity's search word. Key handling and a global focus listener move focus across grid row
 * edges and to the title bar, and scroll the focused item. The focus listener added in
 * initListener must be removed in onDestroyView.
 */
package org.zalnelio.tv.ui.search.fragment

import android.content.ContentValues.TAG
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import org.zalnelio.tv.R
import org.zalnelio.tv.app.AppFragment
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.databinding.FragmentSearchGameResultBinding
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity
import org.zalnelio.tv.ui.search.SearchActivity
import org.zalnelio.tv.ui.search.adapter.SearchGameResultAdapter
import org.zalnelio.tv.ui.search.viewmodel.SearchViewModel
import org.zalnelio.tv.widget.CenterLayoutManager
import org.zalnelio.tv.widget.CustomLoadMoreAdapter
import org.zalnelio.tv.widget.GridItemDecoration

class SearchGameResultFragment : AppFragment<SearchActivity, FragmentSearchGameResultBinding, BaseViewModel>(), ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Scoped to the activity, so this fragment observes the same LiveData instances that the
     * search activity's searches feed.
     */
    private val mSearchViewModel: SearchViewModel by activityViewModels()
    /**
     * Shared by the layout manager and the edge checks in the key handlers, so changing it changes
     * which positions count as row starts and ends.
     */
    private val mSpanCount = 3
    private val mAdapter: SearchGameResultAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchGameResultAdapter()
    }
    private lateinit var mAdapterHelper: QuickAdapterHelper
    private val mLayoutManager: CenterLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        CenterLayoutManager(attachActivity!!, mSpanCount)
    }

    /**
     * Running sum of dy since the listener was added; nothing here resets it, not even a new
     * search that replaces the list.
     */
    private var mScrollDistance = 0
    /**
     * Page most recently requested; onLoad raises it before requesting and the first-search
     * observer sets it back to 1.
     */
    private var mPageNum = 1

    private val mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            mScrollDistance += dy
            val maxDistance = resources.getDimensionPixelSize(R.dimen.dp_95) / 2
            val alpha: Float
            // Alpha fades from 1 at the top to 0 at half of dp_95; for example, with dp_95 at
            // 95px the limit is 47px, so 48px hides the title bar.
            alpha = if (mScrollDistance == 0) {
                1f
            } else if (mScrollDistance in 1..maxDistance) {
                (maxDistance - mScrollDistance) / maxDistance.toFloat()
            } else {
                // 直接隐藏
                0f
            }

            attachActivity?.hiddenTitleBar(alpha)
        }

        // Glide requests for the list's context are paused while it drags or flings and resumed
        // once it is idle.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(recyclerView).resumeRequests()
            } else {
                Glide.with(recyclerView).pauseRequests()
            }
        }
    }


    override fun initView() {
        initRecyclerView()
        initListener()
    }

    override fun initData() {
        // A new search: empty results set LoadState.None so no load-more footer is added, while a
        // non-empty first page is Incomplete so the trailing adapter may ask for page 2.
        mSearchViewModel.mFirstSearchGameResultLiveData.observe(this) {
            mPageNum = 1
            mAdapter.submitList(it.list)
            attachActivity!!.showLoadingView(false)
            mAdapterHelper.trailingLoadState = if (it.list.isEmpty()) LoadState.None else LoadState.NotLoading.Incomplete
        }

        mSearchViewModel.mSearchGameResultLiveData.observe(this) {
            // After onLoad mPageNum is 2 or more, so the result is appended; only a page-1
            // response replaces the list.
            if (mPageNum == 1)
                mAdapter.submitList(it.list)
            else
                mAdapter.addAll(it.list)
            val size = it.list.size
            // fewer than 9 results means there is no further page
            if (size < 9) {
                // A page of exactly 9 keeps Incomplete, so one more load follows; if it returns 0
                // items, addAll appends nothing and Complete stops paging.
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Complete
            } else {
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Incomplete
            }
        }

        mSearchViewModel.mSearchGameErrorLiveData.observe(this) {
            attachActivity!!.showLoadingView(false)
            // The error footer's retry calls onFailRetry, which requests the same mPageNum again.
            mAdapterHelper.trailingLoadState = LoadState.Error(it)
        }
    }

    private fun initRecyclerView() {
        mViewBinding?.run {
            rvList.layoutManager = mLayoutManager
            rvList.itemAnimator = null
            rvList.addItemDecoration(GridItemDecoration(resources.getDimensionPixelSize(R.dimen.dp_0), resources.getDimensionPixelSize(R.dimen.dp_0), resources.getDimensionPixelSize(R.dimen.dp_95)))
            mAdapter.isStateViewEnable = true
            mAdapter.setStateViewLayout(attachActivity!!, R.layout.item_search_result_empty)
            mAdapter.setOnItemClickListener { adapter, _, position ->
                adapter.getItem(position)?.run {
                    GameDetailsActivity.toThis(attachActivity!!, gameUid)
                }
            }
            val loadMoreAdapter = CustomLoadMoreAdapter()
            loadMoreAdapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    // Raised before the request so the response observer appends rather than
                    // replaces; onFailRetry leaves it as is, so a retry fetches the same page.
                    mPageNum++
                    mSearchViewModel.searchGame(attachActivity!!.searchWord, mPageNum)
                }

                override fun onFailRetry() {
                    mSearchViewModel.searchGame(attachActivity!!.searchWord, mPageNum)
                }

                override fun isAllowLoading(): Boolean {
                    // Adds no condition of its own; whether onLoad runs is governed by the
                    // trailingLoadState the observers set.
                    return true
                }
            })
            // The RecyclerView must get the helper's combined adapter rather than mAdapter, or the
            // trailing footer would not be shown.
            mAdapterHelper = QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(loadMoreAdapter).build()
            rvList.adapter = mAdapterHelper.adapter
        }
    }

    private fun initListener() {
        // Registered on the activity's decor view, which lives beyond this fragment's view, hence
        // the removal in onDestroyView.
        attachActivity!!.window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this)
        mViewBinding?.rvList?.addOnScrollListener(mOnScrollListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        attachActivity?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        mViewBinding?.run {
            // Only ACTION_DOWN is handled; each branch needs the list to hold focus, and anything
            // not consumed goes to super.
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && rvList.hasFocus()) {
                    return configRecommendListRightAction(rvList)
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && rvList.hasFocus()) {
                    return configRecommendListLeftAction(rvList)
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && rvList.hasFocus()) {
                    return configRecommendListTopAction(rvList)
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // BACK inside the grid moves focus to the title bar and scrolls back to item 0
                    // instead of passing the key on; with no title bar it falls through to super.
                    if (attachActivity?.titleBarView != null && rvList.hasFocus()) {
                        attachActivity?.titleBarRequestFocus()
                        mLayoutManager.smoothScrollToPosition(rvList, RecyclerView.State(), 0)
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // 推荐游戏列表按右键事件
    private fun configRecommendListRightAction(
        rv: RecyclerView,
    ): Boolean {
        mViewBinding?.run {
            val viewGroup = root
            val currentFocus = viewGroup.findFocus()
            val currentPosition = rv.getChildAdapterPosition(currentFocus)
            // True for the last column. Example: position 2 gives 3 % 3 == 0, so focus goes to
            // position 3, the start of the next row. If that holder is not laid out, focus stays
            // put but the key is still consumed.
            if ((currentPosition + 1) % mSpanCount == 0) {
                rv.findViewHolderForLayoutPosition(currentPosition + 1)?.also {
                    it.itemView.requestFocus()
                }
                return true
            }
        }
        return false
    }

    // 推荐游戏列表按左键事件
    private fun configRecommendListLeftAction(
        rv: RecyclerView
    ): Boolean {
        mViewBinding?.run {
            val viewGroup = root
            val currentFocus = viewGroup.findFocus()
            val currentPosition = rv.getChildAdapterPosition(currentFocus)
            // True for the first column of any row but the top one. Example: position 3 moves to
            // 2, the end of the row above; position 0 returns false and default focus search
            // applies.
            if (currentPosition >= mSpanCount && currentPosition % mSpanCount == 0) {
                rv.findViewHolderForLayoutPosition(currentPosition - 1)?.also {
                    it.itemView.requestFocus()
                }
                return true
            }
        }
        return false
    }

    // 推荐游戏列表按上键事件
    private fun configRecommendListTopAction(
        rv: RecyclerView
    ): Boolean {
        mViewBinding?.run {
            val viewGroup = root
            val currentFocus = viewGroup.findFocus()
            val currentPosition = rv.getChildAdapterPosition(currentFocus)
            // Only position 2, the top-right item with three columns, sends Up to the title bar;
            // positions 0 and 1 return false.
            if (currentPosition == mSpanCount - 1) {
                attachActivity?.titleBarRequestFocus()
                return true
            }
        }
        return false
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        Log.e(TAG, "onGlobalFocusChanged: $oldFocus, $newFocus")
        if (oldFocus == null && newFocus == null) {
            return
        }
        mViewBinding?.run {
            // Focus changes are ignored while the fragment is not resumed.
            if (this@SearchGameResultFragment.isResumed) {
                if (newFocus != null && newFocus.id == R.id.ll_container) {
                    // Runs on a later frame through post; both calls act on the same
                    // CenterLayoutManager instance, since mLayoutManager is the one installed on
                    // rvList.
                    rvList.post {
                        val currentPosition = rvList.getChildLayoutPosition(newFocus)
                        mLayoutManager.smoothScrollToPosition(rvList, RecyclerView.State(), currentPosition)
                        (rvList.layoutManager as CenterLayoutManager).smoothScrollToPosition(rvList, RecyclerView.State(), currentPosition)
                    }
                }
                if (oldFocus != null && newFocus != null) {
                    // Focus passing from a tv_key view to the RecyclerView itself, rather than to
                    // one of its items, is sent on to the title bar.
                    if (oldFocus.id == R.id.tv_key && newFocus.id == R.id.rv_list) {
                        attachActivity!!.titleBarRequestFocus()
                    }
                }
            }
        }
    }
}
