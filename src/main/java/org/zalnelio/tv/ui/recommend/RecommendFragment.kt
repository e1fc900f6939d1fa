/*
 * Builds a TV home screen from three stacked parts inside a NestedScrollView: a horizontal banner
 * row, a horizontal row of downloaded games, and one grid section per entry of the home section
 * data. initView wires the static views and initData subscribes to the view model's LiveData
 * before asking it to load, so banner items and section grids appear as results arrive. onResume
 * reloads the download row on every return to the screen. Remote-control focus is steered in two
 * places: onKeyDown handles row edges and downward jumps, and a global focus listener keeps the
 * focused view vertically centred; that listener is registered in initNesContainer and removed in
 * onDestroyView.
 */
package org.zalnelio.tv.ui.recommend

import android.content.Intent
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gamelibrary.mainmenu.LoadingActivity
import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import org.zalnelio.tv.R
import org.zalnelio.tv.app.AppFragment
import org.zalnelio.tv.databinding.FragmentRecommendBinding
import org.zalnelio.tv.databinding.ViewHomeSectionBinding
import org.zalnelio.tv.download.DownloadHelper
import org.zalnelio.tv.entity.HomeSectionContentBean
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity
import org.zalnelio.tv.ui.main.MainActivity
import org.zalnelio.tv.ui.recommend.adapter.RecommendBannerAdapter
import org.zalnelio.tv.ui.recommend.adapter.RecommendDownloadAdapter
import org.zalnelio.tv.ui.recommend.adapter.RecommendSectionAdapter
import org.zalnelio.tv.ui.recommend.viewmodel.RecommendViewModel
import org.zalnelio.tv.utils.UserInfoUtils
import org.zalnelio.tv.widget.GridItemDecoration

class RecommendFragment : AppFragment<MainActivity, FragmentRecommendBinding, RecommendViewModel>(), ViewTreeObserver.OnGlobalFocusChangeListener {

    private val mDownloadAdapter by lazy(LazyThreadSafetyMode.NONE) { RecommendDownloadAdapter() }
    private val mBannerAdapter by lazy(LazyThreadSafetyMode.NONE) { RecommendBannerAdapter() }
    /**
     * Column count shared by the section grids and by the left/right key handling, which relies on
     * it to tell whether an item sits at a row edge.
     */
    private val mSpanCount = 5
    /**
     * Filled once on first use; only heightPixels is read, to find the screen's vertical midpoint
     * when centring focus.
     */
    private val mDisplayMetrics by lazy {
        DisplayMetrics().also {
            attachActivity?.windowManager?.defaultDisplay?.getMetrics(it)
        }
    }

    override fun initView() {
        this.initNesContainer()
        this.initBanner()
        this.initDownloadRecyclerView()
    }

    override fun initData() {
        // Only the first three banner entries are shown, whatever the list length.
        this.mViewModel.mBannerLiveData.observe(this) {
            this.mBannerAdapter.submitList(it.list.take(3))
        }
        this.mViewModel.getBannerData()
        this.mViewModel.mSectionLiveData.observe(this) {
            this.initRecyclerView(it.content)
        }
        this.mViewModel.getHomeSectionData()
        // The end signal hides the recommend container; the change is posted rather than applied
        // inside the observer callback.
        this.mViewModel.mEndLiveData.observe(this) {
            this.post {
                this.mViewBinding?.flRecommendContainer?.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each resume so games downloaded elsewhere show up; a null or empty list
        // hides the whole download group, which also changes where D-pad down from the banner
        // goes.
        val downloadList = this.mViewModel.getDownloadList()
        this.mViewBinding?.groupDownload?.visibility = if (downloadList.isNullOrEmpty()) View.GONE else View.VISIBLE
        this.mDownloadAdapter.submitList(downloadList)
        this.initFocusController()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the addOnGlobalFocusChangeListener call in initNesContainer so focus changes no
        // longer reach this fragment after its view is gone.
        this.mViewBinding?.nesContainer?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
    }

    private fun initNesContainer() {
        this.mViewBinding?.let { binding ->
            binding.nesContainer.setTabView(attachActivity!!.titleBarView)
            binding.nesContainer.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val triggerDistance = this.resources.getDimensionPixelSize(R.dimen.dp_90) / 2
                attachActivity?.hiddenTitleBar(
                    if (scrollY == 0) 1F else {
                        // Scroll 0 shows the title bar fully; it fades out up to half of dp_90.
                        if (scrollY in 1..triggerDistance) {
                            (triggerDistance - scrollY) / triggerDistance.toFloat()
                        } else 0F
                    }
                )
            })
            // Registered on the scroll container's tree so every focus move on the page reaches
            // onGlobalFocusChanged.
            binding.nesContainer.viewTreeObserver.addOnGlobalFocusChangeListener(this)
        }
    }

    private fun initBanner() {
        this.mViewBinding?.let {
            it.rvHomeBanner.layoutManager =
                LinearLayoutManager(attachActivity, RecyclerView.HORIZONTAL, false)
            it.rvHomeBanner.adapter = this.mBannerAdapter
            it.rvHomeBanner.itemAnimator = null
            // Positions with no item are ignored; otherwise the banner entry opens the details
            // page for its gameUid.
            this.mBannerAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                GameDetailsActivity.toThis(attachActivity!!, item.gameUid)
            }
        }
    }

    private fun initDownloadRecyclerView() {
        this.mViewBinding?.let {
            it.rvRecommendDownload.layoutManager = object :
                LinearLayoutManager(attachActivity, RecyclerView.HORIZONTAL, false) {
                // The row only moves sideways; vertical scrolling is left to the outer
                // NestedScrollView.
                override fun canScrollVertically(): Boolean = false
            }
            it.rvRecommendDownload.adapter = this.mDownloadAdapter
            it.rvRecommendDownload.itemAnimator = null
            this.mDownloadAdapter.setOnItemClickListener { _, _, position ->
                val item = this.mDownloadAdapter.getItem(position) ?: return@setOnItemClickListener
                // A game with no local entity has not been downloaded, so it opens its details
                // page; a local game is launched directly through LoadingActivity keyed by its ROM
                // MD5, and is recorded as played before the activity starts.
                if (item.localGameEntity == null) {
                    GameDetailsActivity.toThis(attachActivity!!, item.gameUid)
                } else {
                    Intent(attachActivity!!, LoadingActivity::class.java).apply {
                        putExtra("romId", item.localGameEntity!!.romMd5)
                        putExtra("LOAD_MODE", "normal")
                        putExtra("externalFilesDir", DownloadHelper.getPrivateDirUrl())
                        UserInfoUtils.addGamesPlayedToList(item)
                        this@RecommendFragment.startActivity(this)
                    }
                }
            }
        }
    }

    /**
     * Reads the visibility that onResume set from the download list contents.
     */
    private fun isDownloadListVisible(): Boolean =
        this.mViewBinding?.groupDownload?.visibility == View.VISIBLE

    /**
     * Each call inflates one section view per content entry and attaches it to llSectionContainer
     * in list order, so the order of content is the on-screen order.
     */
    private fun initRecyclerView(content: List<HomeSectionContentBean>) {
        this.mViewBinding?.let {
            val addView: (Int) -> Unit = { index ->
                ViewHomeSectionBinding.inflate(layoutInflater, it.llSectionContainer, true).also { section ->
                    section.rvSectionList.layoutManager =
                        object : GridLayoutManager(attachActivity, mSpanCount) {

                            override fun canScrollVertically(): Boolean = false

                            override fun canScrollHorizontally(): Boolean = false
                        }
                    section.rvSectionList.itemAnimator = null
                    section.rvSectionList.addItemDecoration(
                        GridItemDecoration(
                            it.llSectionContainer.resources.getDimensionPixelSize(R.dimen.dp_32),
                            it.llSectionContainer.resources.getDimensionPixelSize(R.dimen.dp_21)
                        )
                    )
                    val sectionAdapter = RecommendSectionAdapter().also { recommendSectionAdapter ->

                        section.rvSectionList.adapter = recommendSectionAdapter

                        recommendSectionAdapter.setOnItemClickListener { _, _, position ->
                            val item = recommendSectionAdapter.getItem(position)
                                ?: return@setOnItemClickListener
                            GameDetailsActivity.toThis(attachActivity!!, item.gameUid)
                        }
                    }
                    // Looked up by index when the section is inflated; the "more" listener indexes
                    // content again when clicked.
                    val current = content[index]
                    section.tvSectionTitle.text = current.sectionName
                    // hasMore equal to 1 is the only value that shows the "more" link; its click
                    // listener is attached only in that case.
                    section.tvSectionTitleMore.visibility = if (current.hasMore == 1) View.VISIBLE else View.GONE
                    if (section.tvSectionTitleMore.isVisible) {
                        section.tvSectionTitleMore.setOnClickListener {
                            MoreGameListActivity.toThis(
                                attachActivity!!,
                                content[index].sectionUid,
                                content[index].sectionName
                            )
                        }
                    }
                    // At most ten items per section, which with five columns is two full rows.
                    sectionAdapter.submitList(current.list.take(10))
                }
            }
            for (i in content.indices) {
                addView(i)
            }
        }
    }

    private fun initFocusController() {
        this.mViewBinding?.let {
        }
    }

    /**
     * Only ACTION_DOWN events for right, left and down are examined; any case that leaves result
     * false falls through to the base class handling at the end.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var result = false
        this.mViewBinding?.let {
            event?.let { key ->
                if (key.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (it.llSectionContainer.hasFocus()) {
                            it.llSectionContainer.children.forEach { sectionView ->
                                if (sectionView.hasFocus()) {
                                    if (sectionView is ConstraintLayout && sectionView.id == R.id.cl_home_section_child_container) {
                                        sectionView.children.forEach forEach@{ child ->
                                            if (child.hasFocus() && child is RecyclerView && child.id == R.id.rv_section_list) {
                                                // The grid's answer is returned straight away, so
                                                // for a focused section grid the base handler is not
                                                // consulted even when the grid declines the key.
                                                return this.configRecommendListRightAction(child)
                                            }
                                            if (child.hasFocus() && child is TextView && child.id == R.id.tv_section_title_more) {
                                                // Pressing right or left on a section's "more" link
                                                // moves focus into that section's grid and consumes
                                                // the key.
                                                sectionView.findViewById<RecyclerView>(R.id.rv_section_list).requestFocus()
                                                result = true
                                                // Leaves the outer let block, skipping the remaining
                                                // checks, with the key marked as consumed.
                                                return@let
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (it.rvRecommendDownload.hasFocus()) {
                            // When the last download item holds focus the key is consumed so focus
                            // stays in the row; if that item has no laid-out view holder the
                            // result is false and normal handling continues.
                            result = it.rvRecommendDownload.findViewHolderForLayoutPosition(this.mDownloadAdapter.items.lastIndex)?.itemView?.hasFocus()
                                ?: false
                            if (result) return@let
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (it.llSectionContainer.hasFocus()) {
                            it.llSectionContainer.children.forEach { sectionView ->
                                if (sectionView.hasFocus()) {
                                    if (sectionView is ConstraintLayout && sectionView.id == R.id.cl_home_section_child_container) {
                                        sectionView.children.forEach forEach@{ child ->
                                            if (child.hasFocus() && child is RecyclerView && child.id == R.id.rv_section_list) {
                                                return this.configRecommendListLeftAction(child)
                                            }
                                            if (child.hasFocus() && child is TextView && child.id == R.id.tv_section_title_more) {
                                                sectionView.findViewById<RecyclerView>(R.id.rv_section_list).requestFocus()
                                                result = true
                                                return@let
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down from the banner goes to the first download item when that row is
                        // visible, otherwise to the first section's grid.
                        if (it.rvHomeBanner.hasFocus()) {
                            if (it.groupDownload.visibility == View.VISIBLE) {
                                it.rvRecommendDownload.getChildAt(0).requestFocus()
                                result = true
                                return@let
                            }

                            // Needs at least one inflated section whose root is a ConstraintLayout
                            // before looking up its grid.
                            if (it.llSectionContainer.childCount > 0 && it.llSectionContainer.getChildAt(0) is ConstraintLayout) {
                                it.llSectionContainer.getChildAt(0)
                                    .findViewById<RecyclerView>(R.id.rv_section_list).requestFocus()
                                result = true
                                return@let
                            }
                        }
                    }
                }
            }
        }
        if (!result) {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    /**
     * Moves focus from the last column to the first item of the next row. Example: focus at
     * adapter position 4 gives 4 + 1 = 5, 5 % 5 == 0, so position 5 is focused and true is
     * returned; position 2 gives 3, not a row end, so false lets default handling move right.
     */
    private fun configRecommendListRightAction(recyclerView: RecyclerView): Boolean {
        this.mViewBinding?.let {
            val position = recyclerView.getChildAdapterPosition(it.root.findFocus()) + 1
            if (position % this.mSpanCount == 0) {
                // If position has no laid-out view holder, such as after the final item, nothing
                // moves but the key is still consumed.
                recyclerView.findViewHolderForLayoutPosition(position)?.itemView?.requestFocus()
                return true
            }
        }
        return false
    }

    /**
     * Moves focus from the first column of any row after the first to the last item of the row
     * above. Example: position 5 is at least 5 and 5 % 5 == 0, so position 4 is focused; position
     * 0 fails the first test and returns false.
     */
    private fun configRecommendListLeftAction(recyclerView: RecyclerView): Boolean {
        this.mViewBinding?.let {
            val position = recyclerView.getChildAdapterPosition(it.root.findFocus())
            if (position >= this.mSpanCount && position % this.mSpanCount == 0) {
                recyclerView.findViewHolderForLayoutPosition(position - 1)?.itemView?.requestFocus()
                return true
            }
        }
        return false
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Ignored while the fragment is not resumed or when focus is cleared.
        if (newFocus != null && this.isResumed) {
            val location = IntArray(2)
            newFocus.getLocationInWindow(location)//获取在窗体的位置
            // Distance from the screen's midpoint to the focused view's centre. Example: view top
            // at 900 px, height 200 px, screen height 1080 px gives 900 + 100 - 540 = 460, so the
            // page scrolls down 460 px; a negative result scrolls it up.
            val y = (newFocus.height / 2.0F + location[1] - this.mDisplayMetrics.heightPixels / 2F).toInt()
            this.mViewBinding?.nesContainer?.scrollBy(0, y)
        }
    }

}
