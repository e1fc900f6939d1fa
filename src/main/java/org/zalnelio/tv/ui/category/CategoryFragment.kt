/*
 * Shows a category screen: a filter header on top of a five-column grid of games, loaded page by
 * page from the view model. initData observes the filter options and the game list. A header click
 * stores the chosen filter, resets the page to 1 and asks again. The load-more footer increments
 * the page. Page 1 results replace the grid in place, and later pages are appended after a 200 ms
 * delay. onKeyDown steers D-pad focus across grid rows and filter-list ends, the scroll listener
 * fades the title bar and pauses image loading, and the focus listener scrolls to the focused
 * card.
 */
package org.zalnelio.tv.ui.category

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import kotlin.LazyThreadSafetyMode
import org.zalnelio.tv.R
import org.zalnelio.tv.app.AppFragment
import org.zalnelio.tv.common.Constants
import org.zalnelio.tv.databinding.FragmentCategoryBinding
import org.zalnelio.tv.entity.GameFilterOptionBean
import org.zalnelio.tv.entity.GameListDataBean
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity
import org.zalnelio.tv.ui.main.MainActivity
import org.zalnelio.tv.ui.topic.adapter.TopicDetailAdapter
import org.zalnelio.tv.ui.topic.adapter.TopicDetailGridItemDecoration
import org.zalnelio.tv.widget.CenterLayoutManager
import org.zalnelio.tv.widget.CustomLoadMoreAdapter

/**
 * Implements the global focus listener so the fragment can register itself on the grid's view tree
 * in initView and remove itself in onDestroyView.
 */
class CategoryFragment : AppFragment<MainActivity, FragmentCategoryBinding, CategoryViewModel>(),
    ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Column count, shared by the layout manager, the span lookup and the row arithmetic in the
     * left and right key handlers.
     */
    private val mSpanCount = 5
    /**
     * Built in initRecyclerView; the game list observer writes trailingLoadState on it, so that
     * method must run before the first emission.
     */
    private lateinit var mAdapterHelper: QuickAdapterHelper
    /**
     * The first access must happen while the fragment is attached, because the activity is
     * force-unwrapped.
     */
    private val mLayoutManager: CenterLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        CenterLayoutManager(getAttachActivity()!!, mSpanCount)
    }
    /**
     * Added before the game adapter, so the header occupies position 0 of the combined list.
     */
    private val mHeaderAdapter: CategoryHeaderAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CategoryHeaderAdapter()
    }
    private val mAdapter: TopicDetailAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TopicDetailAdapter()
    }
    /**
     * Running sum of vertical scroll deltas, used only to derive the title bar alpha.
     */
    private var mScrollDistance = 0

    /**
     * The first page-1 result is submitted; later page-1 results, after a filter change, are
     * swapped into the existing list.
     */
    private var isFirstEntry = true

    /**
     * One-based page to request: incremented by load-more, reset to 1 by a filter click, reused by
     * retry.
     */
    private var mPageNum = 1

    override fun initView() {
        initRecyclerView()
        mViewBinding?.rvCategoryList?.viewTreeObserver?.addOnGlobalFocusChangeListener(this)
    }

    override fun initData() {
        // The header receives the whole option list, one entry per filter row.
        mViewModel.mGameFilterOptionLiveData.observe(this, {
            mHeaderAdapter.item = it
        })
        mViewModel.getGameFilterOption()
        mViewModel.mGameLiveData.observe(this, {
            // Page 1 means a fresh result set, either the initial load or a new filter.
            if (mPageNum == 1) {
                if (isFirstEntry){
                    mAdapter.submitList(it.list)
                    isFirstEntry = false
                }else{
                    // Reuse the adapter's own list when it is mutable, otherwise replace it with a mutable copy
                    val items = mAdapter.items
                    val mutableItems: MutableList<GameListDataBean> = if (items is ArrayList) {
                        mAdapter.items as ArrayList<GameListDataBean>
                    } else if (items is MutableList) {
                        mAdapter.items as MutableList<GameListDataBean>
                    } else {
                        mAdapter.items.toMutableList().also { copy -> mAdapter.items = copy }
                    }
                    // The size is taken before clearing so the removal notice reports the old
                    // count, e.g. 20 games removed, then 12 inserted from position 0.
                    val itemCount = mutableItems.size
                    mutableItems.clear()
                    mAdapter.notifyItemRangeRemoved(0, itemCount)
                    mutableItems.addAll(it.list)
                    mAdapter.notifyItemRangeInserted(0, it.list.size)
                }
            }else{
                // Later pages are appended after 200 ms, posted on the grid view; nothing is
                // posted if the binding is gone.
                mViewBinding?.rvCategoryList?.postDelayed({
                    mAdapter.addAll(it.list)
                },200)
            }
            val listSize = it.list.size
            // A page shorter than PAGE_SIZE ends paging; a full page leaves it Incomplete, so the
            // footer may ask for the next page.
            if (listSize < Constants.PAGE_SIZE) {
                mAdapterHelper.trailingLoadState =
                    LoadState.NotLoading.Complete
            } else {
                mAdapterHelper.trailingLoadState =
                    LoadState.NotLoading.Incomplete
            }
        })
        // Initial request for page 1, observed above.
        mViewModel.getGameList(mPageNum)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the focus listener and the scroll listener added during setup.
        mViewBinding?.rvCategoryList?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
        mViewBinding?.rvCategoryList?.removeOnScrollListener(mOnScrollListener)
    }

    private fun initRecyclerView() {
        mViewBinding?.apply {
            rvCategoryList.layoutManager = mLayoutManager
            // Position 0 is the header and spans the full row; each game takes one cell, so
            // positions 1–5 form the first row and 6–10 the second.
            mLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) {
                        mSpanCount
                    } else {
                        1
                    }
                }
            })
            // With no animator, the range remove and insert calls for a refreshed page apply
            // without animation.
            rvCategoryList.itemAnimator = null
            rvCategoryList.addItemDecoration(TopicDetailGridItemDecoration(0))
            val loadMoreAdapter = CustomLoadMoreAdapter()
            // onLoad advances the page before requesting it; onFailRetry asks again for the same
            // page without advancing.
            loadMoreAdapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    mPageNum++
                    mViewModel.getGameList(mPageNum)
                }

                override fun onFailRetry() {
                    mViewModel.getGameList(mPageNum)
                }

                // Loading is always allowed, so the footer triggers whenever the trailing state is
                // Incomplete.
                override fun isAllowLoading() = true
            })
            mAdapterHelper = QuickAdapterHelper.Builder(mAdapter)
                .setTrailingLoadStateAdapter(loadMoreAdapter)
                .build()
            // The helper's adapter combines the header, the games and the trailing load-state
            // footer.
            rvCategoryList.adapter = mAdapterHelper.adapter
            mAdapterHelper.addBeforeAdapter(mHeaderAdapter)

            // The position here is the game adapter's own index, so getItem maps straight to a
            // game.
            mAdapter.setOnItemClickListener { _, _, position ->
                mAdapter.getItem(position)?.let {
                    GameDetailsActivity.toThis(getAttachActivity()!!, it.gameUid)
                }
            }
            mHeaderAdapter.setOnCategoryHeaderAdapterItemClickListener(object :
                OnCategoryHeaderAdapterItemClickListener {
                override fun onClick(listData: MutableList<GameFilterOptionBean>, bean: GameFilterOptionBean) {
                    // Finds the filter group whose option list equals the clicked list, so its
                    // filterName can be passed with the chosen option.
                    val filter = mViewModel.mGameFilterOptionLiveData.value!!.filter {
                            it.filterList == listData
                        }
                    mViewModel.setGameListParamData(filter[0].filterName,bean)
                    // Resetting to page 1 makes the observer replace the grid instead of
                    // appending.
                    mPageNum = 1
                    mViewModel.getGameList(mPageNum)
                }

            })
            rvCategoryList.addOnScrollListener(mOnScrollListener)
        }
    }

    /**
     * Dispatches on the id of the focused view's parent list; a true return consumes the key, and
     * anything unmatched goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        mViewBinding?.apply {
            if (event != null) {
                if (event.action == android.view.KeyEvent.ACTION_DOWN) {
                    val focusedView = root.findFocus() ?: return super.onKeyDown(keyCode, event)
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // On the five filter rows, right is consumed only on the last option,
                        // which keeps focus inside the row.
                        if ((focusedView.parent as ViewGroup).id == R.id.rv_classify_list1) {
                           return configHeaderFilterListRightAction(R.id.rv_classify_list1)
                        }else if((focusedView.parent as ViewGroup).id == R.id.rv_classify_list2){
                            return configHeaderFilterListRightAction(R.id.rv_classify_list2)
                        }else if((focusedView.parent as ViewGroup).id == R.id.rv_classify_list3){
                            return configHeaderFilterListRightAction(R.id.rv_classify_list3)
                        }else if((focusedView.parent as ViewGroup).id == R.id.rv_classify_list4){
                            return configHeaderFilterListRightAction(R.id.rv_classify_list4)
                        }else if((focusedView.parent as ViewGroup).id == R.id.rv_classify_list5){
                            return configHeaderFilterListRightAction(R.id.rv_classify_list5)
                        }else if(rvCategoryList.hasFocus()){
                            if ((focusedView.parent as ViewGroup).id == R.id.rv_category_list) {
                                return configRecommendListRightAction(rvCategoryList)
                            }
                        }

                    }
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                        if ((focusedView.parent as ViewGroup).id == R.id.rv_classify_list1) {
                            return configHeaderFilterListLeftAction(R.id.rv_classify_list1)
                        }else if((focusedView.parent as ViewGroup).id == R.id.rv_classify_list2){
                            return configHeaderFilterListLeftAction(R.id.rv_classify_list2)
                        }else if((focusedView.parent as ViewGroup).id == R.id.rv_classify_list3){
                            return configHeaderFilterListLeftAction(R.id.rv_classify_list3)
                        }else if((focusedView.parent as ViewGroup).id == R.id.rv_classify_list4){
                            return configHeaderFilterListLeftAction(R.id.rv_classify_list4)
                        }else if((focusedView.parent as ViewGroup).id == R.id.rv_classify_list5){
                            return configHeaderFilterListLeftAction(R.id.rv_classify_list5)
                        }else if(rvCategoryList.hasFocus()){
                            if ((focusedView.parent as ViewGroup).id == R.id.rv_category_list) {
                                return configRecommendListLeftAction(rvCategoryList)
                            }
                        }
                    }
                    // Up from the first filter row hands focus to the activity's title bar.
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP){
                        if ((focusedView.parent as ViewGroup).id == R.id.rv_classify_list1) {
                            getAttachActivity()?.titleBarRequestFocus()
                            return true
                        }
                    }

                    // Back away from the title bar focuses the title bar and scrolls the grid to
                    // the top; back while the title bar has focus falls through to super.
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                        if (getAttachActivity()?.titleBarView != null && !getAttachActivity()!!.titleBarView.hasFocus()){
                            getAttachActivity()?.titleBarRequestFocus()
                            mLayoutManager.smoothScrollToPosition(rvCategoryList, RecyclerView.State(), 0)
                            return true
                        }
                    }

                }
                return super.onKeyDown(keyCode, event)
            }
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Positions are counted in the combined adapter, where the header takes 0.
     */
    private fun configRecommendListRightAction(rvRecommendList: RecyclerView): Boolean {
        mViewBinding?.apply {
            val focusedView = root.findFocus()

            //滑动到下一个可见view
            val index = rvRecommendList.getChildAdapterPosition(focusedView) + 1
            // The header sits at 0, so a row's last game (5, 10, …) moves to the next row's first;
            // the key is consumed even if that view is not laid out. Otherwise default focus search runs.
            return if (index % mSpanCount == 1) {
                rvRecommendList.findViewHolderForLayoutPosition(index)?.itemView?.requestFocus()
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Left counterpart of the right action, using the same combined-adapter positions.
     */
    private fun configRecommendListLeftAction(rvRecommendList: RecyclerView): Boolean {
        mViewBinding?.apply {
            val focusedView = root.findFocus()

            //滑动到上一个可见view
            val index = rvRecommendList.getChildAdapterPosition(focusedView)
            // A row's first game from the second row on (6, 11, …) moves to the row above's last;
            // position 1 and the rest fall through to default handling.
            return if (index > mSpanCount && index % mSpanCount == 1) {
                rvRecommendList.findViewHolderForLayoutPosition(index - 1)?.itemView?.requestFocus()
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Left on the first option of a filter row is consumed, so focus does not leave the row.
     */
    private fun configHeaderFilterListLeftAction(viewId: Int): Boolean {
        val focusedView = mViewBinding!!.root.findFocus()
        if ((focusedView.parent as ViewGroup).id == viewId) {
            if ((focusedView.parent as RecyclerView).getChildAdapterPosition(focusedView) == 0) {
                return true
            }
        }
        return false
    }

    /**
     * Maps the five list ids to header entries 0–4, and consumes right on that entry's last
     * option; a row with 4 options stops at position 3.
     */
    private fun configHeaderFilterListRightAction(viewId: Int): Boolean {
        val focusedView = mViewBinding!!.root.findFocus()
        var index =
            when (viewId){
                R.id.rv_classify_list1 -> 0
                R.id.rv_classify_list2 -> 1
                R.id.rv_classify_list3 -> 2
                R.id.rv_classify_list4 -> 3
                R.id.rv_classify_list5 -> 4
                else -> {
                    0
                }
            }
        if ((focusedView.parent as ViewGroup).id == viewId) {
            if ((focusedView.parent as RecyclerView).getChildAdapterPosition(focusedView) == mHeaderAdapter.item!![index].filterList.lastIndex) {
                return true
            }
        }
        return false
    }

    /**
     * Drives the title bar fade from the scroll offset and gates Glide image requests by scroll
     * state.
     */
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            mScrollDistance += dy
            // The fade range is half of the dp_90 dimension, in pixels.
            val dp90 = resources.getDimensionPixelSize(R.dimen.dp_90)
            val anchorPoint = dp90 / 2

            // mScrollDistance is a running sum of dy, so it is clamped at 0 when the list settles
            // back at the top. Alpha fades from 1 at the top to 0 at half of dp_90.
            if (mScrollDistance < 0) {
                mScrollDistance = 0
            }

            val alpha = if (mScrollDistance == 0) {
                1f
            } else if (mScrollDistance in 1..anchorPoint) {
                // With anchorPoint 45, a distance of 20 gives 25 / 45, about 0.56.
                (anchorPoint - mScrollDistance) / anchorPoint.toFloat()
            } else {
                0f
            }

            // The activity applies the alpha to its title bar.
            getAttachActivity()?.hiddenTitleBar(alpha)
        }

        // Image requests are paused while the list moves and resumed when it comes to rest.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val requestManager = Glide.with(recyclerView)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                requestManager.resumeRequests()
            } else {
                requestManager.pauseRequests()
            }
        }
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Focus changes while the fragment is not resumed are ignored.
        if (newFocus == null || !isResumed) return
        if (oldFocus == null) newFocus.id
        mViewBinding?.apply {
            // Posted so the scroll runs after the current focus change has been dispatched.
            rvCategoryList.post {
                // Focus on the header text scrolls back to the top.
                if (newFocus.id == R.id.tv_category_header_text){
                    rvCategoryList.smoothScrollToPosition( 0)
                }else if (newFocus.id == R.id.ll_container) {
                    val index = rvCategoryList.getChildLayoutPosition(newFocus)
                    mLayoutManager.smoothScrollToPosition(
                        rvCategoryList,
                        RecyclerView.State(),
                        index
                    )
                }
            }
        }
    }
}
