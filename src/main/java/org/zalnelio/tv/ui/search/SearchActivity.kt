/*
 * Runs a TV search screen where the user types with an on-screen letter and digit grid using the
 * D-pad. While the word is empty a grid of new shares is shown; otherwise two result pages (game
 * and topic) are shown in a ViewPager, switched from a horizontal title bar. initView wires the
 * keyboard, title bar, share grid, pager, listeners and text watcher, and initData observes the
 * view model's share data and then requests it. Each text change re-runs both searches, while
 * onKeyDown and onGlobalFocusChanged move focus between the keyboard, the clear button, the share
 * grid and the title bar.
 */
package org.zalnelio.tv.ui.search

import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter4.QuickAdapterHelper

import kotlin.LazyThreadSafetyMode

import org.zalnelio.tv.R
import org.zalnelio.tv.app.ActivityManager
import org.zalnelio.tv.app.AppActivity
import org.zalnelio.tv.base.adapter.FragmentPagerAdapter
import org.zalnelio.tv.databinding.ActivitySearchBinding
import org.zalnelio.tv.ui.management.adapter.DownloadManagerTitlePresenter
import org.zalnelio.tv.ui.search.adapter.NewShareHeaderAdapter
import org.zalnelio.tv.ui.search.adapter.SearchKeyBoardAdapter
import org.zalnelio.tv.ui.search.adapter.SearchNewShareAdapter
import org.zalnelio.tv.ui.search.fragment.SearchGameResultFragment
import org.zalnelio.tv.ui.search.fragment.SearchTopicResultFragment
import org.zalnelio.tv.ui.search.viewmodel.SearchViewModel

/**
 * Registered as a global focus listener on the window's decor view in initListener, so
 * onGlobalFocusChanged sees every focus move in the window.
 */
class SearchActivity :
    AppActivity<ActivitySearchBinding, SearchViewModel>(),
    ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Built on first use without locking; every access shown here comes from lifecycle or input
     * callbacks.
     */
    private val mKeyBoardAdapter by lazy(LazyThreadSafetyMode.NONE) { SearchKeyBoardAdapter() }

    private val mNewShareAdapter by lazy(LazyThreadSafetyMode.NONE) { SearchNewShareAdapter() }

    private val mNewShareHeaderAdapter by lazy(LazyThreadSafetyMode.NONE) { NewShareHeaderAdapter() }

    /**
     * Title index 0 selects the game page and 1 the topic page, matching the order in which
     * initViewPager adds the fragments.
     */
    private val mOnChildViewHolderSelectedListener: OnChildViewHolderSelectedListener =
        object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                mViewBinding.rvTitleList.isSelected = true
                setCurrentItemPosition(position)
            }
        }

    private val mOnPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }

    /**
     * Filled from the default display on first use and then reused by onGlobalFocusChanged to find
     * the screen's vertical middle.
     */
    private val mDisplayMetrics by lazy {
        val displayMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        displayMetrics
    }

    private lateinit var mAdapterHelper: QuickAdapterHelper

    /**
     * Starts fully opaque so hiddenTitleBar can skip a call that asks for the alpha already set.
     */
    private var mLastTitleBarAlphaValue: Float = 1f

    /**
     * The keyboard is set up first so it takes initial focus, and initNewShareList shows the
     * loading view that initData's observer later hides.
     */
    override fun initView() {
        initKeyBoard()
        initTitle()
        initNewShareList()
        initViewPager()
        initListener()
        initTextChange()
        setOnClickListener(mViewBinding.tvDelete, mViewBinding.tvClear)
    }

    override fun initData() {
        // Null entries are dropped before submitting; a null list is passed through as null, and
        // the loading view is hidden either way.
        mViewModel.mShareLiveData.observe(this) {
            mNewShareAdapter.submitList(it?.filterNotNull())
            showLoadingView(false)
        }
        mViewModel.getNewShareData()
    }

    /**
     * Both buttons do nothing while the trimmed word is empty; delete works on the trimmed word,
     * so "AB " becomes "A".
     */
    override fun onClick(view: View) {
        val searchWord = mViewBinding.tvSearchWord.text.trim().toString()
        if (searchWord.isEmpty()) return
        if (view === mViewBinding.tvClear) {
            mViewBinding.tvSearchWord.text = ""
        } else if (view === mViewBinding.tvDelete) {
            val word = removeLastCharacter(searchWord)
            mViewBinding.tvSearchWord.text = word
        }
    }

    private fun initKeyBoard() {
        // 37 keys in 6 columns fill six full rows, leaving the empty space key alone in a seventh
        // row at position 36.
        mViewBinding.rvKeyBoard.layoutManager = GridLayoutManager(context, 6)
        mViewBinding.rvKeyBoard.adapter = mKeyBoardAdapter
        mViewBinding.rvKeyBoard.itemAnimator = null
        val keyboardData = listOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", ""
        )
        mKeyBoardAdapter.submitList(keyboardData)
        mViewBinding.rvKeyBoard.requestFocus()
        // Each press appends to the text, which fires the text watcher and starts new searches.
        mKeyBoardAdapter.setOnItemClickListener { adapter, _, position ->
            val keyWord = adapter.getItem(position) ?: return@setOnItemClickListener
            // The empty key types a space
            mViewBinding.tvSearchWord.text = "${mViewBinding.tvSearchWord.text}${
                if (keyWord.isEmpty()) {
                    " "
                } else {
                    keyWord
                }
            }"
        }
    }

    private fun initTitle() {
        val titleAdapter = ArrayObjectAdapter(DownloadManagerTitlePresenter())
        val bridgeAdapter = ItemBridgeAdapter(titleAdapter)
        titleAdapter.addAll(
            0,
            listOf(
                context.getString(R.string.text_search_title_game),
                context.getString(R.string.Topic)
            )
        )
        mViewBinding.rvTitleList.apply {
            val context = ActivityManager.instance.application
            // Converts 25dp to pixels with rounding; at density 1.5 this is 37.5 + 0.5 = 38 px.
            setHorizontalSpacing((25 * context.resources.displayMetrics.density + 0.5f).toInt())
            adapter = bridgeAdapter
        }
    }

    private fun setCurrentItemPosition(position: Int) {
        // Passing false switches pages without a scroll animation.
        mViewBinding.vpContent.setCurrentItem(position, false)
    }

    private fun initNewShareList() {
        // The header adapter is added before the share adapter, so the header sits at position 0
        // and takes the whole row, and shares fill rows of three from position 1.
        mAdapterHelper = QuickAdapterHelper.Builder(mNewShareAdapter).build()
        val layoutManager = GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 第一个item占一行，其他占1个位置
                    return if (position == 0) 3 else 1
                }
            }
        }
        mViewBinding.rvNewShare.layoutManager = layoutManager
        mViewBinding.rvNewShare.itemAnimator = null
        mViewBinding.rvNewShare.adapter = mAdapterHelper.adapter
        mAdapterHelper.addBeforeAdapter(mNewShareHeaderAdapter)
        showLoadingView()
    }

    private fun initViewPager() {
        val pagerAdapter = FragmentPagerAdapter<Fragment>(this).apply {
            addFragment(SearchGameResultFragment())
            addFragment(SearchTopicResultFragment())
        }
        mViewBinding.vpContent.adapter = pagerAdapter
        // With two pages, a limit of 2 keeps both result fragments alive while the other page is
        // shown.
        mViewBinding.vpContent.offscreenPageLimit = 2
    }

    private fun initListener() {
        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this@SearchActivity)
        mViewBinding.rvTitleList.addOnChildViewHolderSelectedListener(
            mOnChildViewHolderSelectedListener
        )
        mViewBinding.vpContent.addOnPageChangeListener(mOnPageChangeListener)
    }

    private fun initTextChange() {
        with(mViewBinding) {
            // Switch between the result pages and the new share list depending on the search word
            tvSearchWord.addTextChangedListener(afterTextChanged = {
                val isEmpty = this@SearchActivity.searchWord.isEmpty()
                this@SearchActivity.showSearchResultList(!isEmpty)
                rvNewShare.visibility = if (isEmpty) View.VISIBLE else View.GONE
                // Page 1 of a new word; the result fragments hide the loading view
                if (!isEmpty) {
                    this@SearchActivity.showLoadingView()
                    // Both searches restart on every change to the word, including deletes and
                    // clears that leave text behind.
                    mViewModel.searchGame(this@SearchActivity.searchWord, isFirstSearch = true)
                    mViewModel.searchTopic(this@SearchActivity.searchWord, isFirstSearch = true)
                }
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down events are handled here; anything else goes to the default handling.
        if (event == null || event.action != KeyEvent.ACTION_DOWN) return super.onKeyDown(
            keyCode,
            event
        )
        // Right from the last key (the space key) or from the clear button jumps to whichever of
        // the share grid and title bar is visible; if both are visible the title bar wins because
        // it is requested last, and the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mViewBinding.rvKeyBoard.hasFocus()) {
                val viewHolder =
                    mViewBinding.rvKeyBoard.findViewHolderForAdapterPosition(mKeyBoardAdapter.itemCount - 1)
                if (viewHolder?.itemView?.hasFocus() == true) {
                    if (mViewBinding.rvNewShare.visibility == View.VISIBLE) {
                        mViewBinding.rvNewShare.requestFocus()
                    }
                    if (mViewBinding.rvTitleList.visibility == View.VISIBLE) {
                        mViewBinding.rvTitleList.requestFocus()
                    }
                    return true
                }
            }
            if (mViewBinding.tvClear.hasFocus()) {
                if (mViewBinding.rvNewShare.visibility == View.VISIBLE) {
                    mViewBinding.rvNewShare.requestFocus()
                }
                if (mViewBinding.rvTitleList.visibility == View.VISIBLE) {
                    mViewBinding.rvTitleList.requestFocus()
                }
                return true
            }
            // Inside the share grid the right key is handled only in the wrap case; otherwise the
            // default focus search runs.
            if (mViewBinding.rvNewShare.hasFocus()) {
                return configRecommendListRightAction(mViewBinding.rvNewShare)
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mViewBinding.rvNewShare.hasFocus()) {
            return configRecommendListLeftAction(mViewBinding.rvNewShare)
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mViewBinding.rvNewShare.hasFocus()) {
            return configRecommendListTopAction(mViewBinding.rvNewShare)
        }

        // Back is always consumed. On the keyboard it closes the screen when the word is empty and
        // otherwise deletes one character; from any other area it returns focus to the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewBinding.rvKeyBoard.hasFocus()) {
                val word = mViewBinding.tvSearchWord.text
                if (word.trim().toString().isEmpty()) {
                    finish()
                } else {
                    mViewBinding.tvSearchWord.text =
                        removeLastCharacter(mViewBinding.tvSearchWord.text.trim().toString())
                }
            } else if (mViewBinding.rvTitleList.hasFocus() || mViewBinding.rvNewShare.hasFocus()) {
                mViewBinding.rvKeyBoard.requestFocus()
            } else if (mViewBinding.tvClear.hasFocus() || mViewBinding.tvDelete.hasFocus()) {
                mViewBinding.rvKeyBoard.requestFocus()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * In the share grid the third column is at positions divisible by 3, so right from position 3
     * wraps to 4, the first item of the next row. The header at 0 also moves to 1. If focus is not
     * a direct child the position is -1, and -1 % 3 is -1, so nothing is handled.
     */
    private fun configRecommendListRightAction(recyclerView: RecyclerView): Boolean {
        val focusIndex =
            recyclerView.getChildAdapterPosition(mViewBinding.root.findFocus())
        return if (focusIndex % 3 == 0) {
            val targetView = recyclerView.findViewHolderForLayoutPosition(focusIndex + 1)
            targetView?.itemView?.requestFocus()
            true
        } else {
            false
        }
    }

    /**
     * Left from a first-column item below the first row (4, 7, ...) wraps to the last item of the
     * row above, so 4 goes to 3. Position 1 is excluded so the default search can leave the grid.
     */
    private fun configRecommendListLeftAction(recyclerView: RecyclerView): Boolean {
        val focusIndex =
            recyclerView.getChildAdapterPosition(mViewBinding.root.findFocus())
        return if (focusIndex >= 4 && focusIndex % 3 == 1) {
            val targetView = recyclerView.findViewHolderForLayoutPosition(focusIndex - 1)
            targetView?.itemView?.requestFocus()
            true
        } else {
            false
        }
    }

    /**
     * Up from position 2, the middle of the first row, moves to position 1; every other position
     * uses the default focus search.
     */
    private fun configRecommendListTopAction(recyclerView: RecyclerView): Boolean {
        val focusIndex =
            recyclerView.getChildAdapterPosition(mViewBinding.root.findFocus())
        return if (focusIndex == 2) {
            val targetView = recyclerView.findViewHolderForLayoutPosition(focusIndex - 1)
            targetView?.itemView?.requestFocus()
            true
        } else {
            false
        }
    }

    /**
     * Ignores moves where either side is null, so gaining focus from nothing or losing it entirely
     * changes nothing.
     */
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (oldFocus == null || newFocus == null) return
        if (mViewBinding.rvNewShare.visibility == View.VISIBLE) {
            // Scrolls the share grid to center the newly focused card. For a card at y 800 with
            // height 200 on a 1080 px screen, 800 + 100 - 540 = 360 px down.
            if (newFocus.id == R.id.ll_container) {
                val layout = newFocus as LinearLayout
                val location = IntArray(2)
                layout.getLocationInWindow(location)
                val locationY =
                    location[1] + layout.height / 2f - mDisplayMetrics.heightPixels / 2f
                mViewBinding.rvNewShare.scrollBy(0, locationY.toInt())
            }
        }
        // When focus moves from the content root to itself, it is sent back to the keyboard.
        if (oldFocus.id == android.R.id.content && newFocus.id == android.R.id.content) {
            mViewBinding.rvKeyBoard.requestFocus()
        }
    }

    /**
     * Expects a non-empty string and throws on empty input; both callers check for empty first.
     */
    private fun removeLastCharacter(input: String): String {
        return input.substring(0, input.length - 1)
    }

    fun showSearchResultList(isShow: Boolean = true) {
        mViewBinding.groupSearchResult.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun showLoadingView(isShow: Boolean = true) {
        mViewBinding.groupLoading.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Trimmed, so a word typed only as spaces counts as empty and shows the share grid.
     */
    val searchWord: String get() {
        return mViewBinding.tvSearchWord.text.trim().toString()
    }

    val titleBarView: HorizontalGridView get() {
        return mViewBinding.rvTitleList
    }

    fun titleBarRequestFocus() {
        mViewBinding.rvTitleList.requestFocus()
    }

    /**
     * 隐藏标题栏
     */
    fun hiddenTitleBar(value: Float) {
        // Repeated calls with the same alpha are skipped so the running fade is not restarted.
        if (mLastTitleBarAlphaValue == value) return
        mViewBinding.rvTitleList.animate()
        mViewBinding.rvTitleList.animate().alpha(value).start()
        mLastTitleBarAlphaValue = value
    }
}
