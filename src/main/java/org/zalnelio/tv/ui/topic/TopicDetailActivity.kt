/*
 * Shows one topic as a full-width header above a five-column grid of games, for remote-control
 * navigation. The header comes from the intent extras written by toThis. Pages come from the view
 * model's LiveData: the first page replaces the list and the next pages are appended. The trailing
 * load-more adapter asks for the next page by raising mPageNum. Key handling, a focus listener and
 * a scroll listener share the grid layout: the header is at adapter position 0 and games start at
 * position 1.
 */
package org.zalnelio.tv.ui.topic

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import org.zalnelio.tv.app.AppActivity
import org.zalnelio.tv.common.Constants
import org.zalnelio.tv.databinding.ActivityTopicDetailBinding
import org.zalnelio.tv.entity.TopicDetailHeaderDataBean
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity
import org.zalnelio.tv.ui.topic.adapter.TopicDetailAdapter
import org.zalnelio.tv.ui.topic.adapter.TopicDetailGridItemDecoration
import org.zalnelio.tv.ui.topic.adapter.TopicDetailHeaderAdapter
import org.zalnelio.tv.ui.topic.viewmodel.TopicDetailViewModel
import org.zalnelio.tv.widget.CenterLayoutManager
import org.zalnelio.tv.widget.CustomLoadMoreAdapter

class TopicDetailActivity: AppActivity<ActivityTopicDetailBinding, TopicDetailViewModel>(),
    ViewTreeObserver.OnGlobalFocusChangeListener {

    companion object {

        private const val INTENT_KEY_TITLE = "INTENT_KEY_TITLE"
        private const val INTENT_KEY_DESC = "INTENT_KEY_DESC"
        private const val INTENT_KEY_BANNER = "INTENT_KEY_BANNER"
        private const val INTENT_KEY_TOPIC_ID = "INTENT_KEY_TOPIC_ID"

        /**
         * Writes all four extras that initData reads back; the header is shown only if title, desc
         * and banner all arrive non-null.
         */
        fun toThis(
            activity: AppActivity<*, *>,
            title: String,
            desc: String,
            bgBanner: String, topicsUid: String
        ) {
            Intent(activity, TopicDetailActivity::class.java).apply {
                putExtra(INTENT_KEY_TITLE, title)
                putExtra(INTENT_KEY_DESC, desc)
                putExtra(INTENT_KEY_BANNER, bgBanner)
                putExtra(INTENT_KEY_TOPIC_ID, topicsUid)
            }.run { activity.startActivity(this) }
        }
    }

    private lateinit var mAdapterHelper: QuickAdapterHelper
    private var mTopicUid: String? = null
    private var mPageNum = 1
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) { TopicDetailAdapter() }
    private val mHeaderAdapter by lazy(LazyThreadSafetyMode.NONE) { TopicDetailHeaderAdapter() }
    /**
     * The lazy delegate reads mSpanCount at first access, in initView, when the field declared
     * below it already holds 5.
     */
    private val mLayoutManager by lazy(LazyThreadSafetyMode.NONE) { CenterLayoutManager(this, mSpanCount) }
    private val mSpanCount = 5

    override fun initView() {
        initRecyclerView()

        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this)
    }

    /**
     * Reads the topic id before the first request, registers the observer, then asks for page
     * mPageNum, which starts at 1.
     */
    override fun initData() {
        mTopicUid = intent.getStringExtra(INTENT_KEY_TOPIC_ID)
        // Any missing extra among title, desc and banner leaves the header adapter without an
        // item.
        intent.getStringExtra(INTENT_KEY_TITLE)
            ?.let { title ->
                intent.getStringExtra(INTENT_KEY_DESC)
                    ?.let { desc ->
                        intent.getStringExtra(INTENT_KEY_BANNER)
                            ?.let {
                                mHeaderAdapter.setItem(
                                    TopicDetailHeaderDataBean(title, desc, it), null
                                )
                            }
                    }
            }

        mViewModel.mTopicDetailLiveData.observe(this) {
            // An empty first page returns before touching the list or the trailing load state.
            if (mPageNum == 1 && it.count == 0)
                return@observe

            if (mPageNum == 1) {
                mAdapter.submitList(it.list)
                //等待布局加载完成后获取焦点，否则获取的ViewHolder会返回null
                mViewBinding.rvTopicDetailList.post {
                    val target = mViewBinding.rvTopicDetailList.findViewHolderForLayoutPosition(1)
                    target?.itemView?.requestFocus()
                }
            } else {
                // Later pages that are null or empty add nothing.
                it.list?.takeIf {
                    it.isNotEmpty() && it.size > 0
                }?.let { list ->
                    mAdapter.addAll(list)
                }
            }

            // A page shorter than PAGE_SIZE marks loading Complete, which stops further load-more
            // calls; a full page leaves it Incomplete.
            if (it.list?.size!! < Constants.PAGE_SIZE) {
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Complete
            } else {
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Incomplete
            }
        }
        mViewModel.getTopicsDetails(mPageNum, mTopicUid)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the focus listener added in initView and the scroll listener added in
        // initRecyclerView.
        window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
        mViewBinding.rvTopicDetailList.removeOnScrollListener(mOnScrollListener)
    }

    private fun initRecyclerView() {
        mViewBinding.rvTopicDetailList.layoutManager = mLayoutManager

        // Position 0, the header, spans all five columns; every game takes one column, so
        // positions 1–5 fill the first row, 6–10 the second, and so on.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) mSpanCount else 1
            }
        }

        mViewBinding.rvTopicDetailList.itemAnimator = null
        mViewBinding.rvTopicDetailList.addItemDecoration(TopicDetailGridItemDecoration())
        // 添加加载更多
        val loadMoreAdapter = CustomLoadMoreAdapter()
        loadMoreAdapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() {
                // Raises the page before the request, so the observer sees mPageNum > 1 and
                // appends; a retry asks again for the same page.
                mPageNum += 1
                mViewModel.getTopicsDetails(mPageNum, mTopicUid)
            }

            override fun onFailRetry() {
                mViewModel.getTopicsDetails(mPageNum, mTopicUid)
            }

            override fun isAllowLoading() = true
        })
        mAdapterHelper = QuickAdapterHelper.Builder(mAdapter)
            .setTrailingLoadStateAdapter(loadMoreAdapter)
            .build()

        // Putting the header before mAdapter in the combined adapter is what shifts game positions
        // in the RecyclerView up by one; the click listener's position indexes mAdapter's own
        // list.
        mAdapterHelper.addBeforeAdapter(mHeaderAdapter)
        mViewBinding.rvTopicDetailList.adapter = mAdapterHelper.adapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position) ?: return@setOnItemClickListener
            GameDetailsActivity.toThis(this, item.gameUid)
        }

        mViewBinding.rvTopicDetailList.addOnScrollListener(mOnScrollListener)

        mViewBinding.rvTopicDetailList.requestFocus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down events are considered; returning true consumes the key so the default
        // focus search does not run.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mViewBinding.rvTopicDetailList.hasFocus()) {
                return configRecommendListRightAction(mViewBinding.rvTopicDetailList)
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mViewBinding.rvTopicDetailList.hasFocus()) {
                return configRecommendListLeftAction(mViewBinding.rvTopicDetailList)
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Moves focus from the first column of a row to the last game of the row above. Example:
     * position 6 gives 6 % 5 == 1 and 6 > 5, so focus goes to 5. Position 1 is excluded by the >
     * mSpanCount check.
     */
    private fun configRecommendListLeftAction(recyclerView: RecyclerView): Boolean {
        val view = mViewBinding.root.findFocus()
        val position = recyclerView.getChildAdapterPosition(view)
        if (position > mSpanCount && (position % mSpanCount == 1)) {
            val target = recyclerView.findViewHolderForLayoutPosition(position - 1)
            target?.itemView?.requestFocus()
            return true
        }

        // Returning false lets the default D-pad handling run.
        return false
    }

    /**
     * Image requests are paused while the list moves and resumed once it is idle.
     */
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(recyclerView).resumeRequests()
            } else {
                Glide.with(recyclerView).pauseRequests()
            }
        }
    }

    /**
     * Moves focus from the last column to the first game of the next row. Example: position 5
     * moves to 6. The header at position 0 also matches, so focus goes to position 1.
     */
    private fun configRecommendListRightAction(recyclerView: RecyclerView): Boolean {
        val view = mViewBinding.root.findFocus()
        val position = recyclerView.getChildAdapterPosition(view)
        if (position % mSpanCount == 0) {
            val target = recyclerView.findViewHolderForLayoutPosition(position + 1)
            target?.itemView?.requestFocus()
            return true
        }

        return false
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Acts only while resumed. The post delays reading the adapter position until after the
        // pending layout.
        if (newFocus != null && lifecycle.currentState == Lifecycle.State.RESUMED) {
            mViewBinding.rvTopicDetailList.post {
                try {
                    val position: Int = mViewBinding.rvTopicDetailList.getChildAdapterPosition(newFocus)
                    // The header and the first row (positions up to 5) scroll the list to the top,
                    // so the header stays visible. Focus lower down scrolls through the layout
                    // manager to the focused position.
                    if (position <= mSpanCount) {
                        mViewBinding.rvTopicDetailList.smoothScrollToPosition(0)
                    } else
                        mLayoutManager.smoothScrollToPosition(mViewBinding.rvTopicDetailList, RecyclerView.State(), position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
