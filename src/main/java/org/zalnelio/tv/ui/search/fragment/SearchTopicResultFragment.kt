/*
 * Shows topic search results as a paged three-column grid for D-pad navigation, and opens a
 * topic's detail screen when an item is clicked. Results arrive through the activity-scoped
 * SearchViewModel. A first-search result resets paging, later pages replace or append, and an
 * error switches the trailing footer to its failed state. The load-more footer raises mPageNum and
 * asks the view model for that page using the activity's search word. Scroll events fade the title
 * bar and pause Glide, while key and window-wide focus listeners move focus between grid rows and
 * the title bar.
 */
package org.zalnelio.tv.ui.search.fragment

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
import org.zalnelio.tv.databinding.FragmentSearchTopicResultBinding
import org.zalnelio.tv.ui.search.SearchActivity
import org.zalnelio.tv.ui.search.adapter.SearchTopicResultAdapter
import org.zalnelio.tv.ui.search.viewmodel.SearchViewModel
import org.zalnelio.tv.ui.topic.TopicDetailActivity
import org.zalnelio.tv.widget.CenterLayoutManager
import org.zalnelio.tv.widget.CustomLoadMoreAdapter
import org.zalnelio.tv.widget.GridItemDecoration

/**
 * 搜索专题结果列表
 */
class SearchTopicResultFragment : AppFragment<SearchActivity, FragmentSearchTopicResultBinding, BaseViewModel>(),
    ViewTreeObserver.OnGlobalFocusChangeListener  {

    /**
     * Scoped to the activity, so a search started elsewhere in SearchActivity delivers its results
     * to the observers in initData.
     */
    private val mSearchViewModel: SearchViewModel by activityViewModels()

    /**
     * 适配器
     */
    private val mAdapter: SearchTopicResultAdapter by lazy(LazyThreadSafetyMode.NONE) { SearchTopicResultAdapter() }

    /**
     * Set once in initRecyclerView; the observers in initData write its trailingLoadState, so that
     * setup has to run before any result arrives.
     */
    private lateinit var mAdapterHelper: QuickAdapterHelper

    /**
     * 布局管理器
     */
    private val mLayoutManager: CenterLayoutManager by lazy(LazyThreadSafetyMode.NONE) { CenterLayoutManager(getAttachActivity()!!, mSpanCount) }

    /**
     * Running sum of every dy from onScrolled, so it tracks the list's vertical offset from the
     * top; nothing here resets it.
     */
    private var mScrollDistance: Int = 0

    /**
     * 页码
     */
    private var mPageNum: Int = 1

    /**
     * Used both by the layout manager's column count and by the D-pad row arithmetic below, so
     * changing it changes both.
     */
    private val mSpanCount: Int = 3

    override fun initView() {
        initRecyclerView()
        initListener()
    }

    override fun initData() {
        // A new search restarts at page 1; an empty list sets LoadState.None, so no footer shows
        // and the empty state view appears instead.
        mSearchViewModel.mFirstSearchTopicResultLiveData.observe(this) {
            mPageNum = 1
            mAdapter.submitList(it.list)
            getAttachActivity()!!.showLoadingView(false)
            mAdapterHelper.trailingLoadState = if (it.list.isEmpty()) {
                LoadState.None
            } else {
                LoadState.NotLoading.Incomplete
            }
        }
        // A page with fewer than 9 items is treated as the last one: 9 items leave loading
        // Incomplete, while 8 mark it Complete and stop further onLoad calls.
        mSearchViewModel.mSearchTopicResultLiveData.observe(this) {
            if (mPageNum == 1) {
                mAdapter.submitList(it.list)
            } else {
                mAdapter.addAll(it.list)
            }
            if (it.list.size < 9) {
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Complete
            } else {
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Incomplete
            }
        }
        mSearchViewModel.mSearchTopicErrorLiveData.observe(this) {
            getAttachActivity()!!.showLoadingView(false)
            // The error value goes into the footer state, and a retry from there calls onFailRetry
            // with the same mPageNum.
            mAdapterHelper.trailingLoadState = LoadState.Error(it)
        }
    }

    private fun initRecyclerView() {
        mViewBinding?.apply {
            rvList.layoutManager = mLayoutManager
            rvList.itemAnimator = null
            rvList.addItemDecoration(GridItemDecoration(
                resources.getDimensionPixelSize(R.dimen.dp_0),
                resources.getDimensionPixelSize(R.dimen.dp_0),
                resources.getDimensionPixelSize(R.dimen.dp_95)))
            mAdapter.apply {
                isStateViewEnable = true
                // Because isStateViewEnable is set, this layout is shown whenever the list is
                // empty.
                setStateViewLayout(getAttachActivity()!!, R.layout.item_search_result_empty)
                setOnItemClickListener { adapter, view, position ->
                    val item = adapter.getItem(position) ?: return@setOnItemClickListener
                    TopicDetailActivity.toThis(getAttachActivity()!!, item.topicsName, item.desc, item.bgBanner, item.topicsUid)
                }
            }
            val adapter = CustomLoadMoreAdapter()
            adapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    // The page number is raised before the request, so mPageNum always holds the
                    // page last asked for and onFailRetry can repeat it.
                    mPageNum += 1
                    mSearchViewModel.searchTopic(getAttachActivity()!!.searchWord, mPageNum)
                }

                override fun onFailRetry() {
                    mSearchViewModel.searchTopic(getAttachActivity()!!.searchWord, mPageNum)
                }

                // Loading is never blocked here; only the trailing load state decides whether
                // onLoad fires.
                override fun isAllowLoading() = true
            })
            mAdapterHelper = QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(adapter).build()
            // The list must use the helper's combined adapter, not mAdapter, or the load-more
            // footer never appears.
            rvList.adapter = mAdapterHelper.adapter
        }

    }

    private fun initListener() {
        // Registered on the decor view so it sees focus changes across the whole window, including
        // the title bar; it is removed again in onDestroyView.
        getAttachActivity()!!.window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this)
        mViewBinding?.rvList?.addOnScrollListener(mOnScrollListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the window-wide listener so it stops running after this fragment's view is
        // gone.
        getAttachActivity()?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
    }

    private val mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            mScrollDistance += dy
            val boundaryVal = resources.getDimensionPixelSize(R.dimen.dp_95) / 2
            // The title bar alpha fades from 1 at the very top to 0 at boundaryVal.
            // boundaryVal is half of dp_95 in pixels, so if dp_95 is 190px it is 95.
            val alpha = if (mScrollDistance == 0) {
                1F
            } else {
                if (mScrollDistance in 1..boundaryVal) {
                    (boundaryVal - mScrollDistance) / boundaryVal.toFloat()
                } else {
                    0F
                }
            }
            // Passes the computed fade value to the activity's title bar on every scroll event.
            getAttachActivity()?.hiddenTitleBar(alpha)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Image loads are held while the list moves and resume only once it settles.
                Glide.with(recyclerView).resumeRequests()
            } else {
                Glide.with(recyclerView).pauseRequests()
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_DOWN events while the grid holds focus are handled; returning true consumes
        // the key, otherwise it falls through to super.
        mViewBinding?.let { binding ->
            event?.let {event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (binding.rvList.hasFocus()) {
                            return configRecommendListRightAction(binding.rvList)
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && binding.rvList.hasFocus()) {
                        return configRecommendListLeftAction(binding.rvList)
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && binding.rvList.hasFocus()) {
                        return configRecommendListTopAction(binding.rvList)
                    } else if (keyCode == KeyEvent.KEYCODE_BACK && getAttachActivity()?.titleBarView != null && binding.rvList.hasFocus()) {
                        // Back from inside the grid returns focus to the title bar and scrolls the
                        // list to its first item instead of leaving the screen.
                        getAttachActivity()?.titleBarRequestFocus()
                        mLayoutManager.smoothScrollToPosition(binding.rvList, RecyclerView.State(), 0)
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 列表向右按键事件
     */
    private fun configRecommendListRightAction(recyclerView: RecyclerView): Boolean {
        // 行末item向右切换focus到下一行第一个item
        mViewBinding?.let { binding ->
            val position = recyclerView.getChildAdapterPosition(binding.root.findFocus()) + 1
            // With 3 columns, focus on item 2 (end of the first row) gives 3, and 3 % 3 == 0, so
            // focus jumps to item 3 at the start of the next row. From item 1 the result is 2, the
            // check fails, and default focus search handles the key.
            if (position % mSpanCount == 0) {
                recyclerView.findViewHolderForLayoutPosition(position)?.itemView?.requestFocus()
                return true
            }
        }
        return false
    }

    /**
     * 列表向左按键事件
     */
    private fun configRecommendListLeftAction(recyclerView: RecyclerView): Boolean {
        // 非首行的行首item向左切换focus到上一行最后一个item
        mViewBinding?.let { binding ->
            val position = recyclerView.getChildAdapterPosition(binding.root.findFocus())
            // From item 3, which is 3 or more and divisible by 3, focus goes to item 2. Item 0
            // fails the first check, so the first row's leading item keeps default behaviour.
            if (position >= mSpanCount && position % mSpanCount == 0) {
                recyclerView.findViewHolderForLayoutPosition(position - 1)?.itemView?.requestFocus()
                return true
            }
        }
        return false
    }

    /**
     * 列表向上按键事件
     */
    private fun configRecommendListTopAction(recyclerView: RecyclerView): Boolean {
        // 首行最后一个item向上切换focus到标题栏
        mViewBinding?.let { binding ->
            val position = recyclerView.getChildAdapterPosition(binding.root.findFocus())
            // Only item 2, the last item of the first row, sends focus up to the title bar; other
            // items use default focus search.
            if (position == mSpanCount - 1) {
                getAttachActivity()?.titleBarRequestFocus()
                return true
            }
        }
        return false
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Both ends null means there is no focus change to react to.
        if (oldFocus == null && newFocus == null) return
        mViewBinding?.let { binding ->
            if (!isResumed) {
                return@let
            }
            if (newFocus != null && newFocus.id == R.id.ll_container) {
                // Posting defers the position lookup and scroll to a later message on the list's
                // queue, after the current focus change has been handled.
                binding.rvList.post(Runnable {
                    val childPosition = binding.rvList.getChildLayoutPosition(newFocus)
                    mLayoutManager.smoothScrollToPosition(binding.rvList, RecyclerView.State(), childPosition)
                })
            }
            // When focus passes from the tv_key view to the list container itself rather than to
            // an item, it is redirected to the title bar.
            if (oldFocus?.id == R.id.tv_key && newFocus?.id == R.id.rv_list) {
                getAttachActivity()!!.titleBarRequestFocus()
            }
        }
    }

}
