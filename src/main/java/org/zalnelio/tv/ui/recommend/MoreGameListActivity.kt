/*
 * Shows one section's games as a paged five-column grid for D-pad navigation, with a full-width
 * header row holding the section name. toThis starts it with a section uid and name. initData
 * reads them back, observes the view model's LiveData and requests page 1. The trailing load-more
 * adapter asks for later pages, and the observer appends each one and sets the trailing state by
 * page size. A window-wide focus listener smooth-scrolls the grid to whatever gains focus,
 * onKeyDown wraps left/right focus across row ends, and a scroll listener pauses Glide while the
 * grid moves.
 */
package org.zalnelio.tv.ui.recommend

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
import org.zalnelio.tv.databinding.ActivityMoreGameListBinding
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity
import org.zalnelio.tv.ui.recommend.adapter.MoreGameHeaderAdapter
import org.zalnelio.tv.ui.recommend.viewmodel.MoreGameListViewModel
import org.zalnelio.tv.ui.topic.adapter.TopicDetailAdapter
import org.zalnelio.tv.ui.topic.adapter.TopicDetailGridItemDecoration
import org.zalnelio.tv.widget.CenterLayoutManager
import org.zalnelio.tv.widget.CustomLoadMoreAdapter

class MoreGameListActivity:AppActivity<ActivityMoreGameListBinding, MoreGameListViewModel>(),ViewTreeObserver.OnGlobalFocusChangeListener{

    companion object{

        private val INTENT_KEY_UID="INTENT_KEY_NEW_SHARE"
        private val INTENT_KEY_NAME="INTENT_KEY_WEEK_HOT"
        /**
         * Puts the uid and name into the extras that initData reads back; a missing uid is read as
         * 0.
         */
        fun toThis(activity: AppActivity<*, *>, sectionUid: Int, sectionName: String){
            val intent= Intent(activity,MoreGameListActivity::class.java)
            intent.putExtra(INTENT_KEY_UID, sectionUid)
            intent.putExtra(INTENT_KEY_NAME, sectionName)
            activity.startActivity(intent)
        }
    }

    private var mSectionUid=0
    private lateinit var mAdapterHelper: QuickAdapterHelper
    /**
     * Page numbers start at 1. onLoad increments this before each request, and the observer checks
     * it to tell the first page from appended ones.
     */
    private var mPageNum =1
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) { TopicDetailAdapter() }
    private val mHeaderAdapter by lazy(LazyThreadSafetyMode.NONE) { MoreGameHeaderAdapter() }
    /**
     * This column count is shared by the span lookup, both key handlers and the focus scroll, so
     * they all assume five games per row.
     */
    private val mSpanCount=5
    private val mLayoutManager by lazy(LazyThreadSafetyMode.NONE) { CenterLayoutManager(this, mSpanCount) }
    override fun initView() {
        initRecyclerView()
        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this)
    }

    override fun initData() {
        mSectionUid=intent.getIntExtra(INTENT_KEY_UID,0)
        mHeaderAdapter.setItem(intent.getStringExtra(INTENT_KEY_NAME)?:"", null)
        mViewModel.mMoreGameListLiveData.observe(this){
            // An empty first page returns early, so nothing is submitted and the trailing load
            // state is not touched.
            if(mPageNum==1&&it.list.size==0) return@observe
            if (mPageNum==1) {
                mAdapter.submitList(it.list)
                // Posted so the items are laid out first. Layout position 1 is the first game,
                // because position 0 is the header.
                mViewBinding.rvList.post{
                    mViewBinding.rvList.findViewHolderForLayoutPosition(1)?.itemView?.requestFocus()
                }
            } else if (it.list?.isNullOrEmpty()==false&&it.list.size>0) {
                mAdapter.addAll(it.list!!)
            }
            // A page shorter than PAGE_SIZE is taken as the last one, which marks loading Complete
            // and stops further onLoad calls; a full page leaves it Incomplete.
            if (it.list.size<Constants.PAGE_SIZE){
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Complete
            }else{
                mAdapterHelper.trailingLoadState = LoadState.NotLoading.Incomplete
            }
        }
        mViewModel.getHomeGameList(mPageNum,mSectionUid)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both listeners were added in initView and initRecyclerView; removing them stops
        // callbacks into this destroyed activity.
        window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
        mViewBinding.rvList.removeOnScrollListener(mOnScrollListener)
    }

    private fun initRecyclerView(){
        mViewBinding.rvList.layoutManager=mLayoutManager
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position:Int): Int {
                // Position 0 is the header added by addBeforeAdapter and takes all five columns.
                // Games therefore fill positions 1–5 on the first row, 6–10 on the second, and so
                // on.
                return if (position == 0) mSpanCount else 1
            }
        }
        mViewBinding.rvList.itemAnimator=null
        mViewBinding.rvList.addItemDecoration(TopicDetailGridItemDecoration())
        val loadMoreAdapter =CustomLoadMoreAdapter()
        loadMoreAdapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {

            override fun onLoad() {
                // The page number is advanced before the request, while onFailRetry repeats the
                // current page unchanged.
                mPageNum=mPageNum+1
                mViewModel.getHomeGameList(mPageNum,mSectionUid)
            }

            override fun onFailRetry() {
                mViewModel.getHomeGameList(mPageNum,mSectionUid)
            }

            override fun isAllowLoading(): Boolean {
                return true
            }
        })
        mAdapterHelper = QuickAdapterHelper.Builder(mAdapter)
            .setTrailingLoadStateAdapter(loadMoreAdapter)
            .build()
        // Registering the header before the main adapter shifts every game's position in the
        // combined adapter up by one.
        mAdapterHelper.addBeforeAdapter(mHeaderAdapter)
        mViewBinding.rvList.adapter=mAdapterHelper.adapter
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?:return@setOnItemClickListener
            // The item is fetched again here; the check just above already returned when it was
            // null.
            GameDetailsActivity.toThis(this,mAdapter.getItem(position)!!.gameUid)
        }
        mViewBinding.rvList.addOnScrollListener(mOnScrollListener)
        // Gives the grid focus straight away; the observer then moves it to the first game once
        // page 1 arrives.
        mViewBinding.rvList.requestFocus()
    }

    private val mOnScrollListener =object: RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Image loads run only while the grid is idle and are paused during drag or fling.
            if(newState== RecyclerView.SCROLL_STATE_IDLE){
                Glide.with(recyclerView).resumeRequests()
            }else{
                Glide.with(recyclerView).pauseRequests()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A null event is passed to the superclass unchanged.
        event?:return super.onKeyDown(keyCode,event)
        if(event.action==KeyEvent.ACTION_DOWN){
            // Only key-down presses while the grid holds focus are handled here; everything else
            // falls through to the superclass.
            if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT&&mViewBinding.rvList.hasFocus()){
                return configRecommendListRightAction(mViewBinding.rvList)
            }
            if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&mViewBinding.rvList.hasFocus()){
                return configRecommendListLeftAction(mViewBinding.rvList)
            }
        }
        return super.onKeyDown(keyCode,event)
    }

    // Moves focus from the last column of a row to the first item of the next row
    private fun configRecommendListRightAction(recyclerView: RecyclerView):Boolean{
        val position=recyclerView.getChildAdapterPosition(mViewBinding.root.findFocus())
        // Positions that are multiples of 5 end a row. For example, position 10 sends focus to 11,
        // the start of the next row, and the key is consumed. The header at 0 also matches and
        // sends focus to position 1.
        if(position%mSpanCount==0){
            recyclerView.findViewHolderForLayoutPosition(position+1)?.itemView?.requestFocus()
            return true
        }
        return false
    }

    // Moves focus from the first column of a row to the last item of the previous row
    private fun configRecommendListLeftAction(recyclerView: RecyclerView):Boolean{
        val position=recyclerView.getChildAdapterPosition(mViewBinding.root.findFocus())
        // Positions that leave 1 after dividing by 5 start a row. For example, 11 goes to 10, the
        // end of the row above. Position 1 is excluded by the greater-than-five test, so the key
        // is not consumed there.
        if(position>mSpanCount&& position%mSpanCount==1){
            recyclerView.findViewHolderForLayoutPosition(position-1)?.itemView?.requestFocus()
            return true
        }
        return false
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {

        // The handler runs only while the activity is resumed. It is posted so that positions are
        // read after the focus change settles.
        if(newFocus!=null&&lifecycle.currentState==Lifecycle.State.RESUMED){
            mViewBinding.rvList.let { recyclerView ->
                recyclerView.post {
                    try {
                        val position= recyclerView.getChildAdapterPosition(newFocus)
                        // Focus on the header or first row (positions 0–5) scrolls to the very top
                        // so the header stays visible. A result of -1 also takes this branch.
                        if(position<=mSpanCount){
                            recyclerView.smoothScrollToPosition(0)
                            return@post
                        }
                        // Later rows are scrolled through the custom layout manager, which
                        // receives a fresh RecyclerView.State. Any exception in this block is only
                        // printed.
                        mLayoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), position)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
        }

    }
}
