/*
 * Runs the TV home screen: a horizontal leanback tab row (rvMainList) above a ViewPager of four
 * fragments, kept in step in both directions. Selecting a tab calls setCurrentItemPosition, which
 * switches the pager without animation. A page change from the pager selects the matching tab, and
 * isSkipTabFromViewPager tells the selection listener to move the highlighted title itself. Both
 * paths compare against mCurrentPagePosition, so neither one triggers the other again. A global
 * focus listener, the DPAD_LEFT handler and hiddenTitleBar manage focus on the title bar and its
 * visibility, and onDestroy removes the listeners.
 */
package org.zalnelio.tv.ui.main

import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.zalnelio.tv.R
import org.zalnelio.tv.app.ActivityManager
import org.zalnelio.tv.app.AppActivity
import org.zalnelio.tv.base.adapter.FragmentPagerAdapter
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.databinding.ActivityMainBinding
import org.zalnelio.tv.ui.category.CategoryFragment
import org.zalnelio.tv.ui.import_.ScanGameRomActivity
import org.zalnelio.tv.ui.main.adapter.MainPresenter
import org.zalnelio.tv.ui.management.ManagementFragment
import org.zalnelio.tv.ui.recommend.RecommendFragment
import org.zalnelio.tv.ui.search.SearchActivity
import org.zalnelio.tv.ui.topic.TopicFragment

class MainActivity : AppActivity<ActivityMainBinding, BaseViewModel>(), ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Index of the page shown now; both sync paths compare against it, so it must be updated
     * before the pager is moved.
     */
    private var mCurrentPagePosition = 0
    /**
     * Title view taken from the last newly selected tab; its selected state is cleared when a
     * pager-driven change highlights another title.
     */
    private var mLastSelectItemView: TextView? = null
    /**
     * Set by onPageSelected so the next tab selection knows the pager caused it and must move the
     * highlight itself.
     */
    private var isSkipTabFromViewPager = false

    private var mLastTitleBarAlphaValue = 1f
    /**
     * Becomes true after the one-time pull of focus back to the tab row in onGlobalFocusChanged.
     */
    private var mFirstRequestFocus = false

    /**
     * Read once so the same observer removes the listener in onDestroy; LazyThreadSafetyMode.NONE
     * means it is only safe to read from the main thread.
     */
    private val mViewTreeObserver by lazy(LazyThreadSafetyMode.NONE) { window.decorView.viewTreeObserver }

    override fun onClick(view: View) {
        when (view) {
            mViewBinding.viewSearch -> {
                startActivity(SearchActivity::class.java)
            }
            mViewBinding.viewWifi -> {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            mViewBinding.viewUDisk -> {
                startActivity(ScanGameRomActivity::class.java)
            }
        }
    }

    override fun initView() {
        initTabLayout()
        initPresenter()
        mViewTreeObserver.addOnGlobalFocusChangeListener(this)
        // D-pad down from any of the three header buttons lands on the tab row.
        mViewBinding.viewUDisk.nextFocusDownId = R.id.rv_main_list
        mViewBinding.viewSearch.nextFocusDownId = R.id.rv_main_list
        mViewBinding.viewWifi.nextFocusDownId = R.id.rv_main_list
        setOnClickListener(mViewBinding.viewUDisk, mViewBinding.viewSearch, mViewBinding.viewWifi)
    }

    override fun onDestroy() {
        super.onDestroy()
        // runCatching because removing a listener from an observer that is no longer alive throws
        // IllegalStateException.
        runCatching {
            mViewBinding.vpContent.removeOnPageChangeListener(mOnPageChangeListener)
            mViewTreeObserver.removeOnGlobalFocusChangeListener(this)
        }
    }

    override fun initData() {}

    private fun initTabLayout() {
        val pageAdapter = FragmentPagerAdapter<Fragment>(this).apply {
            // Page order must match the title order added in initPresenter, since a tab's index is
            // used directly as the page index.
            addFragment(RecommendFragment())
            addFragment(TopicFragment())
            addFragment(CategoryFragment())
            addFragment(ManagementFragment())
        }
        mViewBinding.apply {
            vpContent.adapter = pageAdapter
            // With four pages, a limit of 4 keeps every page alive, so switching tabs never
            // recreates a fragment.
            vpContent.offscreenPageLimit = 4
            vpContent.addOnPageChangeListener(mOnPageChangeListener)
        }
    }

    private fun initPresenter() {
        val arrayObjectAdapter = ArrayObjectAdapter(MainPresenter())
        val bridgeAdapter = ItemBridgeAdapter(arrayObjectAdapter)
        // 14dp converted to pixels
        mViewBinding.rvMainList.setHorizontalSpacing(
            (ActivityManager.getInstance().application.resources.displayMetrics.density * 14f + 0.5f).toInt()
        )
        // The ArrayObjectAdapter holds plain title strings that MainPresenter binds; the spacing
        // above works out to 28px at density 2.0 (14 × 2 + 0.5, truncated).
        mViewBinding.rvMainList.adapter = bridgeAdapter
        arrayObjectAdapter.addAll(
            0, listOf(
                getString(R.string.Recommend), getString(R.string.Topic),
                getString(R.string.Category), getString(R.string.Management)
            )
        )
        mViewBinding.rvMainList.addOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener)
        mViewBinding.rvMainList.requestFocus()
    }

    private var isFirstIn = true

    private val mOnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            if (isFirstIn) {
                isFirstIn = false
            } else {
                isSkipTabFromViewPager = true
            }
            // Skips reselecting the tab when it already matches, as after setCurrentItemPosition
            // moved the pager itself.
            if (position != mCurrentPagePosition) {
                mViewBinding.rvMainList.setSelectedPosition(position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private val mOnChildViewHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            // Reselecting the current position yields no target view, so the highlight and
            // mLastSelectItemView stay unchanged.
            val targetView = if (position == mCurrentPagePosition) {
                null
            } else {
                child?.itemView
            }
            targetView?.run {
                val titleView = findViewById<TextView>(R.id.tv_item_title)
                if (isSkipTabFromViewPager) {
                    mLastSelectItemView?.isSelected = false
                    titleView?.isSelected = true
                }
                mLastSelectItemView = titleView
            }
            isSkipTabFromViewPager = false
            setCurrentItemPosition(position)
        }
    }

    private fun setCurrentItemPosition(position: Int) {
        if (position != mCurrentPagePosition) {
            // Updated before setCurrentItem so the onPageSelected it triggers sees an equal
            // position and does not select the tab again.
            mCurrentPagePosition = position
            mViewBinding.vpContent.setCurrentItem(position, false)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Swallow DPAD_LEFT when the first tab already has focus
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mViewBinding.rvMainList.hasFocus()) {
                // If item 0 is not laid out, the lookup returns null, the check is false, and the
                // key passes through.
                if (mViewBinding.rvMainList.findViewHolderForLayoutPosition(0)?.itemView?.hasFocus() == true) {
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (oldFocus == null || newFocus == null) {
            return
        }
        // The first focus move to anything other than the tab row pulls focus back to it, only
        // once.
        if (!mFirstRequestFocus && newFocus.id != R.id.rv_main_list) {
            titleBarRequestFocus()
            mFirstRequestFocus = true
        }
        // Keeps the tab that just had focus highlighted when focus moves from a tab title to the
        // search button.
        if (oldFocus.id == R.id.tv_item_title && newFocus.id == R.id.view_search) {
            oldFocus.isSelected = true
        }
    }

    fun hiddenTitleBar(value: Float) {

        // Starts an animation only when the target alpha changes, so repeated calls with the same
        // value do not restart it.
        if (mLastTitleBarAlphaValue != value) {
            mViewBinding.clContainer.animate()
            mViewBinding.clContainer.animate().alpha(value).start()
            mLastTitleBarAlphaValue = value
        }
    }

    fun titleBarRequestFocus() {
        mViewBinding.rvMainList.requestFocus()
    }

    val titleBarView: HorizontalGridView get() {
        return mViewBinding.rvMainList
    }

}
