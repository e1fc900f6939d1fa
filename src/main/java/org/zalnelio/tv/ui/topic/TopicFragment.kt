/*
 * Shows a paged four-column grid of topics for D-pad navigation, loading further pages as the list
 * end is reached and opening TopicDetailActivity on click. initView builds the RecyclerView with
 * its layout manager, spacing decoration and a trailing load-state adapter, then registers a
 * global focus listener. initData observes the view model and requests page mPageNum, and the
 * observer either replaces or appends items and sets whether more can load. Scrolling fades the
 * host activity's title bar and pauses Glide while moving, key handling moves focus across row
 * edges and to the title bar, and onDestroyView removes both listeners.
 */
package org.zalnelio.tv.ui.topic

import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import org.zalnelio.tv.R
import org.zalnelio.tv.app.AppFragment
import org.zalnelio.tv.common.Constants
import org.zalnelio.tv.databinding.FragmentTopicBinding
import org.zalnelio.tv.ui.main.MainActivity
import org.zalnelio.tv.ui.topic.adapter.TopicAdapter
import org.zalnelio.tv.ui.topic.viewmodel.TopicViewModel
import org.zalnelio.tv.widget.CenterLayoutManager
import org.zalnelio.tv.widget.CustomLoadMoreAdapter
import org.zalnelio.tv.widget.GridItemDecoration

class TopicFragment : AppFragment<MainActivity, FragmentTopicBinding, TopicViewModel>(),
    ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun initView() {
        initRecyclerView()
        // Registered on the list's tree observer, so focus changes anywhere in that view tree
        // reach onGlobalFocusChanged until onDestroyView removes it.
        mViewBinding?.rvTopicList?.viewTreeObserver?.addOnGlobalFocusChangeListener(this)
    }

    override fun initData() {
        mViewModel.mLiveData.observe(this) {
            // Page 1 replaces the contents; later pages append, which relies on onLoad having
            // incremented mPageNum before requesting.
            if (mPageNum == 1) {
                mAdapter.submitList(it.list)
            } else {
                mAdapter.addAll(it.list)
            }
            // A page shorter than PAGE_SIZE, including an empty one, sets Complete so the trailing
            // adapter stops calling onLoad; a full page sets Incomplete so the next one can load.
            if (it.list.size < Constants.PAGE_SIZE) {
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Complete
            } else {
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Incomplete
            }
        }
        mViewModel.getTopics(mPageNum)
    }

    private lateinit var mAdapterHelper: QuickAdapterHelper
    /**
     * Running sum of vertical scroll deltas, clamped at 0, used as the distance from the top.
     */
    private var mScrollDistance = 0
    private var mPageNum = 1
    private val mAdapter by lazy { TopicAdapter() }
    /**
     * Although mSpanCount is declared below, this lazy only runs when initRecyclerView first reads
     * it, after construction has set mSpanCount to 4.
     */
    private val mLayoutManager by lazy { CenterLayoutManager(attachActivity!!, mSpanCount) }
    private val mSpanCount = 4

    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            mScrollDistance += dy
            // Half of dp_90 in pixels; the title bar is fully hidden once scrolled past this.
            val triggerDistance: Int =
                resources.getDimensionPixelSize(R.dimen.dp_90) / 2
            // 滚动距离不小于0
            if (mScrollDistance < 0) {
                mScrollDistance = 0
            }
            // The subtraction is integer and the division float: with triggerDistance 45 and
            // mScrollDistance 15, scale is 30 / 45f, about 0.67.
            val scale = when (mScrollDistance) {
                0 -> {
                    1f
                }

                in 1..triggerDistance -> {
                    (triggerDistance - mScrollDistance) / triggerDistance.toFloat()
                }

                else -> {
                    0f
                }
            }
            // The scale fades from 1f at the top to 0f at triggerDistance.
            attachActivity?.hiddenTitleBar(scale)
        }

        // Image requests are paused during drag or fling and resumed only once the list is idle.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(recyclerView).resumeRequests()
            } else {
                Glide.with(recyclerView).pauseRequests()
            }
        }
    }

    private fun initRecyclerView() {
        mViewBinding?.rvTopicList?.run {
            layoutManager = mLayoutManager
            itemAnimator = null
            addItemDecoration(
                GridItemDecoration(
                    this@TopicFragment.resources.getDimensionPixelSize(R.dimen.dp_30),
                    this@TopicFragment.resources.getDimensionPixelSize(R.dimen.dp_42),
                    this@TopicFragment.resources.getDimensionPixelSize(R.dimen.dp_114)
                )
            )
            val customLoadMoreAdapter = CustomLoadMoreAdapter()
            // isAllowLoading always returns true, so whether loading triggers depends only on
            // trailingLoadState set in initData.
            customLoadMoreAdapter.setOnLoadMoreListener(object :
                TrailingLoadStateAdapter.OnTrailingListener {
                override fun isAllowLoading(): Boolean {
                    return true
                }

                // Retry requests the same page again without incrementing mPageNum.
                override fun onFailRetry() {
                    mViewModel.getTopics(mPageNum)
                }

                // Incrementing first makes the observer treat the result as a page to append.
                override fun onLoad() {
                    mPageNum++
                    mViewModel.getTopics(mPageNum)
                }

            })
            mAdapterHelper =
                QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(customLoadMoreAdapter)
                    .build()
            // The RecyclerView gets the helper's combined adapter, while item lookups use mAdapter
            // directly.
            this.adapter = mAdapterHelper.adapter
            mAdapter.setOnItemClickListener { _, _, position ->
                val item = mAdapter.getItem(position) ?: return@setOnItemClickListener
                TopicDetailActivity.toThis(
                    attachActivity!!,
                    item.topicsName,
                    item.desc,
                    item.bgBanner,
                    item.topicsUid
                )
            }
            mViewBinding?.rvTopicList?.addOnScrollListener(mOnScrollListener)
        }
    }

    /**
     * D-pad keys are consumed only when the list has focus and the matching helper returns true.
     * BACK with the title bar unfocused moves focus there, scrolls the list to position 0 and
     * consumes the key; a later BACK with the title bar focused goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        mViewBinding?.let {
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (it.rvTopicList.hasFocus()) {
                            return configRecommendListRightAction(it.rvTopicList)
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (it.rvTopicList.hasFocus()) {
                            return configRecommendListLeftAction(it.rvTopicList)
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (it.rvTopicList.hasFocus()) {
                            return configRecommendListTopAction(it.rvTopicList)
                        }
                    }

                    KeyEvent.KEYCODE_BACK -> {
                        if (attachActivity?.titleBarView != null) {
                            if (!attachActivity!!.titleBarView.hasFocus()) {
                                attachActivity?.titleBarRequestFocus()
                                // A fresh RecyclerView.State is passed because the layout
                                // manager's smoothScrollToPosition needs one and none is at hand
                                // here.
                                mLayoutManager.smoothScrollToPosition(it.rvTopicList, RecyclerView.State(), 0)
                                return true
                            }
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 专题推荐列表的向右移动动作
     */
    private fun configRecommendListRightAction(recyclerView: RecyclerView): Boolean {
        mViewBinding?.let {
            val focusChildPosition =
                recyclerView.getChildAdapterPosition(it.root.findFocus())
            val nextFocusChildPosition = focusChildPosition + 1
            if (nextFocusChildPosition % mSpanCount == 0
            ) {
                // 如果下一个子项位于下一行行首，并且该子项存在就对焦
                val newFocus = recyclerView
                    .findViewHolderForLayoutPosition(nextFocusChildPosition)
                newFocus?.itemView?.requestFocus()
                return true
            }
        }
        return false
    }

    /**
     * 专题推荐列表的向左移动动作
     */
    private fun configRecommendListLeftAction(recyclerView: RecyclerView): Boolean {
        mViewBinding?.let {
            val focusChildPosition =
                recyclerView.getChildAdapterPosition(it.root.findFocus())
            if (focusChildPosition >= mSpanCount && focusChildPosition % mSpanCount == 0) {
                // 如果当前子项位于第二行及以后的行首，就往上一个对焦
                val previousFocusChildPosition = focusChildPosition - 1
                val newFocus = recyclerView
                    .findViewHolderForLayoutPosition(previousFocusChildPosition)
                newFocus?.itemView?.requestFocus()
                return true
            }
        }
        return false
    }

    /**
     * 专题推荐列表的向上移动动作
     */
    private fun configRecommendListTopAction(recyclerView: RecyclerView): Boolean {
        mViewBinding?.let {
            val focusChildPosition =
                recyclerView.getChildAdapterPosition(it.root.findFocus())
            val topPosition = mSpanCount - 1
            if (focusChildPosition == topPosition) {
                attachActivity?.titleBarRequestFocus()
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewBinding?.rvTopicList?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
        mViewBinding?.rvTopicList?.removeOnScrollListener(mOnScrollListener)
    }

    /**
     * Ignores cleared focus and changes while the fragment isn't resumed.
     */
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus == null || !isResumed) {
            return
        }
        mViewBinding?.let {
            // Only LinearLayout views with id ll_container trigger a scroll; the layout position
            // is read in a posted runnable, a later message-loop pass, and the list smooth-scrolls
            // to it.
            if (newFocus is LinearLayout && newFocus.id == R.id.ll_container) {
                it.rvTopicList.post {
                    val childLayoutPosition =
                        it.rvTopicList.getChildLayoutPosition(newFocus)
                    mLayoutManager.smoothScrollToPosition(it.rvTopicList, RecyclerView.State(), childLayoutPosition)
                }
            }
        }
    }
}
