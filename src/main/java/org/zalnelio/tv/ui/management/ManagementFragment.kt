/*
 * Android TV fragment that manages game downloads under three tabs (downloading, downloaded,
 * imported), shown as a horizontal title row above one shared content list. Choosing a title sets
 * mCurrentPosition and calls loadDownloadData, which asks the view model for that tab's list; each
 * LiveData observer submits its list only while its own tab is current. Download callbacks,
 * enabled in onResume and disabled in onPause, update rows in place with notifyItemChanged
 * payloads, or add and remove rows as a download's state changes. A global focus listener scrolls
 * focused row buttons toward the screen centre and sends some focus moves back to the title row,
 * and the back key steps focus from the content list to the titles and then to the activity title
 * bar.
 */
package org.zalnelio.tv.ui.management

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arialyy.aria.core.download.DownloadEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.example.gamelibrary.mainmenu.LoadingActivity
import com.example.gamelibrary.utils.SaveLocalGameListUtils
import kotlin.LazyThreadSafetyMode
import org.zalnelio.tv.R
import org.zalnelio.tv.app.ActivityManager
import org.zalnelio.tv.app.AppFragment
import org.zalnelio.tv.databinding.FragmentManagementBinding
import org.zalnelio.tv.dialog.ConfirmDeleteRomDialog
import org.zalnelio.tv.download.DownloadBean
import org.zalnelio.tv.download.DownloadConst
import org.zalnelio.tv.download.DownloadHelper
import org.zalnelio.tv.download.DownloadManager
import org.zalnelio.tv.ui.main.MainActivity
import org.zalnelio.tv.ui.management.adapter.DownloadManagerContentAdapter
import org.zalnelio.tv.ui.management.adapter.DownloadManagerTitlePresenter
import org.zalnelio.tv.ui.management.viewmodel.ManagementViewModel
import org.zalnelio.tv.utils.put
import org.zalnelio.tv.utils.UserInfoUtils

class ManagementFragment: AppFragment<MainActivity, FragmentManagementBinding, ManagementViewModel>(),
    ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * These values are the adapter positions of the three titles added in initTitle, so the string
     * order there must match them.
     */
    private var DOWNLOADING = 0 //下载中
    private val DOWNLOADED = 1 //已下载
    val IMPORTED = 2 //已导入

    /**
     * The first title-selection event only clears this flag instead of loading, because initData
     * and onResume already call loadDownloadData.
     */
    var mIsFirstIn = true
    /**
     * The current tab decides which list is shown, whether download callbacks are applied, what
     * the row button does, and what deleting a row does.
     */
    var mCurrentPosition = DOWNLOADING
    //下载管理器
    private val mDownloadManager = DownloadManager()
    //标题Adapter
    private val mTitleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ArrayObjectAdapter(DownloadManagerTitlePresenter())
    }
    //内容Adapter
    val mContentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        DownloadManagerContentAdapter()
    }
    // 屏幕参数
    private val mDisplayMetrics by lazy {
        DisplayMetrics().apply {
            // Read on first use in onGlobalFocusChanged; if no activity is attached at that
            // moment, the metrics keep their default values.
            getAttachActivity()?.windowManager?.defaultDisplay?.getMetrics(this)
        } }
    //删除游戏弹窗
    private val mConfirmDeleteRomDialog by lazy(LazyThreadSafetyMode.NONE) {
        // One dialog serves all rows. On the downloading and downloaded tabs, confirming cancels
        // the download by uid; on the imported tab it deletes the local game, whose
        // localGameEntity must be non-null there. Focus then goes to the titles because the
        // focused row has been removed.
        ConfirmDeleteRomDialog.Builder(requireContext()).setCallback { bean ->
            if(mCurrentPosition != IMPORTED) {
                DownloadHelper.cancelDownload(bean.gameUid, true)
            } else {
                SaveLocalGameListUtils.deleteLocalGame(bean.localGameEntity!!)
            }
            mContentAdapter.remove(bean)
            mViewBinding?.rvTitleList?.requestFocus()
        }
    }

    override fun initView() {
        initRecyclerView()
        initTitle()
        initListener()
        initDownload()
    }


    override fun initData() {
        mViewModel.mDownloadingListLiveData.observe(this) {
            // All three lists feed the same adapter, so each shows only under its own tab; a late
            // list of a tab left before it arrived is dropped.
            if (mCurrentPosition != DOWNLOADING) return@observe
            mContentAdapter.submitList(it)
            mViewBinding?.groupLoading?.visibility = View.GONE
        }
        mViewModel.mDownloadedListLiveData.observe(this) {
            if (mCurrentPosition != DOWNLOADED) return@observe
            mContentAdapter.submitList(it)
            mViewBinding?.groupLoading?.visibility = View.GONE
        }
        mViewModel.mLocalGameListLiveData.observe(this) {
            if (mCurrentPosition != IMPORTED) return@observe
            mContentAdapter.submitList(it)
            mViewBinding?.groupLoading?.visibility = View.GONE
        }
        // Starts the load for the initial tab, which is DOWNLOADING.
        loadDownloadData()
    }

    //初始化列表
    private fun initRecyclerView() {
        mViewBinding?.apply {
            rvContentList.layoutManager = LinearLayoutManager(context)
            rvContentList.adapter = mContentAdapter
            // With no item animator, the frequent notifyItemChanged calls made for progress redraw
            // rows without change animations.
            rvContentList.itemAnimator = null
            // Both row buttons share one listener, which tells them apart by view id.
            mContentAdapter.addOnItemChildClickListener(
                R.id.tv_stop_or_resume, mAdapterChildClickListener
            )
            mContentAdapter.addOnItemChildClickListener(
                R.id.tv_delete_game, mAdapterChildClickListener)
        }
    }

    //初始化标题
    private fun initTitle() {
        val bridgeAdapter = ItemBridgeAdapter(mTitleAdapter)
        mTitleAdapter.addAll(0, listOf(
            requireContext().getString(R.string.text_download_manager_downloading),
            requireContext().getString(R.string.text_download_manager_downloaded),
            requireContext().getString(R.string.text_download_manager_imported)
        ))
        mViewBinding?.apply {
            rvTitleList?.apply {
                // Converts 25dp to pixels and rounds to the nearest pixel; at density 1.5 this
                // gives 37.5 + 0.5 = 38, so the spacing is 38px.
                horizontalSpacing = ActivityManager.instance?.application!!.resources.displayMetrics
                    .run { 25f.times(density).plus(0.5f).toInt() }
                adapter = bridgeAdapter
            }
        }
    }
    //初始化下载
    private fun initDownload() {
        // Callbacks are ignored on the imported tab. On the other tabs the task is dereferenced
        // with !!, so it must be non-null.
        mDownloadManager.downLoadLifecycleCallback { task, code ->
            if(mCurrentPosition != IMPORTED) {
                val entity = task!!.entity
                updateDownloadProgress(entity, code)
            }
        }
    }
    //更新下载进度
    private fun updateDownloadProgress(entity: DownloadEntity, code: Int?) {
        // If building the bean throws or returns null, the event is dropped silently.
        val downloadBean = runCatching { DownloadHelper.getDownloadBean(entity) }.getOrNull() ?: return
        // On the downloaded tab, only completions count: each finished download is appended, and
        // every other state is ignored.
        if(mCurrentPosition == DOWNLOADED) {
            if(downloadBean.state == DownloadConst.COMPLETE) {
                mContentAdapter.add(downloadBean)
            }
        } else {
            // On the downloading tab, a completed download leaves the list, while any other state
            // refreshes its row's progress and inserts the row if it is new.
            when (downloadBean.state) {
                // A failed task keeps state 0 until it runs again, so only the failure event (code 0) counts.
                DownloadConst.FAIL -> if (code == DownloadConst.FAIL) mContentAdapter.items.firstOrNull { it.gameUid == downloadBean.gameUid }?.let {
                    toast(requireContext().getString(R.string.toast_download_error))
                    refreshStopOrResumeBtn(downloadBean)
                }
                DownloadConst.COMPLETE -> {
                    mContentAdapter.items.firstOrNull { it.gameUid == downloadBean.gameUid }?.let {
                        mContentAdapter.remove(it)
                    }
                }
                else -> {
                    refreshList(downloadBean, Bundle().apply { put("refreshProgress", true) })
                }
            }
        }

    }
    //停止或恢复按钮点击
    private fun stopOrResumeBtn(bean: DownloadBean) {
        // The state is set on the bean right away, so the button redraws before any callback
        // arrives. States outside both groups, such as COMPLETE, do nothing.
        val gameUid = bean.gameUid
        when (bean.state) {
            DownloadConst.FAIL, DownloadConst.STOP, DownloadConst.CANCEL -> {
                DownloadHelper.resumeDownload(gameUid)
                bean.state = DownloadConst.DOWNLOADING
                refreshStopOrResumeBtn(bean)
            }
            DownloadConst.WAIT, DownloadConst.DOWNLOADING, DownloadConst.PREPARE, DownloadConst.PREPARE_COMPLETE -> {
                DownloadHelper.stopDownload(gameUid)
                bean.state = DownloadConst.STOP
                refreshStopOrResumeBtn(bean)
            }
            else -> {}
        }
    }

    //刷新停止或恢复按钮
    private fun refreshStopOrResumeBtn(bean: DownloadBean) {
        refreshList(bean, Bundle().apply { put("refreshStopOrResumeBtn", true) })
    }

    //加载下载数据
    fun loadDownloadData() {
        // The loading group stays visible until the current tab's observer hides it after a list
        // arrives.
        mViewBinding?.groupLoading?.visibility = View.VISIBLE
        when(mCurrentPosition) {
            DOWNLOADING -> mViewModel.getDownloadingList()
            DOWNLOADED -> mViewModel.getDownloadedList()
            IMPORTED -> mViewModel.getLocalGameList()
        }
    }

    //刷新某一项
    private fun refreshList(bean: DownloadBean, bundle: Bundle) {
        // Rows are matched by gameUid. A cancelled bean never changes the list. A bean with no row
        // is inserted at the top only when it is DOWNLOADING or PREPARE, so an unknown uid
        // reported in WAIT is dropped. A known row is replaced and notified with the bundle, so
        // the adapter can redraw just the part the bundle names.
        val index = mContentAdapter.items.indexOfFirst { it.gameUid == bean.gameUid }
        if (bean.state == DownloadConst.CANCEL) return
        if (index == -1 && (bean.state == DownloadConst.DOWNLOADING || bean.state == DownloadConst.PREPARE)) {
            mContentAdapter.add(0, bean)
        } else if (index != -1) {
            mContentAdapter[index] = bean
            mContentAdapter.notifyItemChanged(index, bundle)
        }
    }
    //列表点击事件监听
    private val mAdapterChildClickListener =
        object : BaseQuickAdapter.OnItemChildClickListener<DownloadBean> {
            override fun onItemClick(adapter: BaseQuickAdapter<DownloadBean, *>, view: View, position: Int) {
                // A position that no longer maps to an item, such as a row removed during the
                // click, is ignored.
                val adapterItem = mContentAdapter.getItem(position) ?: return
                when (view.id) {
                    R.id.tv_stop_or_resume -> {//停止或恢复
                        // The same button stops or resumes an unfinished download and starts the
                        // game for a completed or imported item.
                        if(mCurrentPosition != IMPORTED && adapterItem.state != DownloadConst.COMPLETE) {
                            stopOrResumeBtn(adapterItem)
                        } else {
                            // The game is added to the played list before LoadingActivity starts.
                            UserInfoUtils.addGamesPlayedToList(adapterItem)
                            //加载游戏
                            val intent = Intent(getAttachActivity()!!, LoadingActivity::class.java)
                            // An imported game is found by its ROM's md5, a downloaded one by its uid.
                            intent.putExtra("romId", adapterItem.localGameEntity?.romMd5 ?: adapterItem.gameUid)
                            intent.putExtra("LOAD_MODE", "normal")
                            intent.putExtra("externalFilesDir", DownloadHelper.getPrivateDirUrl())
                            startActivity(intent)
                        }
                    }
                    R.id.tv_delete_game -> {//删除游戏
                        mConfirmDeleteRomDialog.setCancelFocus()
                        // The shared dialog is pointed at this row before it is shown; its
                        // callback later receives the same bean.
                        mConfirmDeleteRomDialog.setData(adapterItem)
                        mConfirmDeleteRomDialog.show()
                    }
                }
            }
        }
    //监听总布局滚动
    private fun initListener() {
        mViewBinding?.apply {
            // Registered on the activity's decor view so it sees focus changes across the whole
            // window; onDestroyView removes it.
            getAttachActivity()!!.window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this@ManagementFragment)
            //列表监听
            rvTitleList.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)
                    // The selected position is the tab index, because titles were added in the
                    // same order as the constants.
                    rvTitleList.isSelected = true
                    mCurrentPosition = position
                    if(!mIsFirstIn) {
                        loadDownloadData()
                    } else {
                        mIsFirstIn = false
                    }
                }
            })
            nesContainer.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                val maxDistance = resources.getDimensionPixelSize(R.dimen.dp_90) / 2
                // The title bar alpha comes from the scroll offset. With maxDistance at 45, scrollY 9
                // gives 36/45 = 0.8. scrollY 0 gives 1, and anything past maxDistance gives 0.
                val alpha = if (scrollY == 0) 1f else if (scrollY in 1..maxDistance) (maxDistance - scrollY) / maxDistance.toFloat() else 0f

                // The activity receives the computed alpha for its title bar on every scroll
                // change.
                getAttachActivity()?.hiddenTitleBar(alpha)
            }
        }
    }
    //监听焦点变化
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        mViewBinding?.apply {
            // Both views are needed, since each redirect below compares the old and new focus.
            if ((newFocus == null) || (oldFocus == null)) {
                return
            }
            if (newFocus.id == R.id.tv_stop_or_resume || newFocus.id == R.id.tv_delete_game) {
                // The button's direct parent must be a ConstraintLayout, or this cast throws.
                val parent = newFocus.parent as ConstraintLayout
                val location = IntArray(2)
                parent.getLocationInWindow(location)// 按钮所在布局在窗口中的位置
                val y = location[1] //控件在窗口中垂直方向的位置
                val midY = y + parent.height / 2.0f //按钮中点
                val mid = mDisplayMetrics.heightPixels / 2.0f //屏幕中心
                // Example: parent top at 600 with height 200 gives midY 700; on a 1080px-tall
                // screen mid is 540, so diff 160 scrolls the container down 160px and centres the
                // row. A negative diff scrolls up.
                val diff = midY - mid //按钮中心与屏幕中心的差

                mViewBinding?.nesContainer?.scrollBy(0, diff.toInt())
            }

            when {
                oldFocus.id == R.id.tv_stop_or_resume && newFocus.id == R.id.view_wifi -> {
                    rvTitleList.requestFocus()
                }
                oldFocus.id == R.id.tv_item_title && newFocus.id == R.id.tv_stop_or_resume -> {
                    rvTitleList.requestFocus()
                }
                oldFocus.id == R.id.tv_stop_or_resume && newFocus.id == R.id.tv_download_manager_title -> {
                    // Moving from a row button up to the page header resets the scroll so the
                    // header is fully visible.
                    nesContainer.scrollTo(0, 0)
                }
                mContentAdapter.itemCount == 0 && newFocus.id == R.id.rv_content_list -> {
                    rvTitleList.requestFocus()
                }
            }
        }

    }
    //监听返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        mViewBinding?.apply {
            // Back is handled only on ACTION_DOWN, stepping focus outward one level: content list
            // to titles (also resetting scroll), then titles to the activity title bar. Other
            // keys, or back from anywhere else, go to the default handling.
            if ((event != null && event.action == KeyEvent.ACTION_DOWN)) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (rvContentList.hasFocus()) {
                        rvTitleList.requestFocus()
                        nesContainer.scrollTo(0, 0)
                        return true
                    }
                    if(rvTitleList.hasFocus()){
                        getAttachActivity()!!.titleBarView.requestFocus()
                        return true
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getAttachActivity()?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
        // The content adapter is a fragment field that outlives the view, and initRecyclerView
        // adds these listeners again when the view is recreated.
        mContentAdapter.removeOnItemChildClickListener(R.id.tv_stop_or_resume)
        mContentAdapter.removeOnItemChildClickListener(R.id.tv_delete_game)
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause ties download callbacks to the fragment's
        // resumed period.
        mDownloadManager.register()
        // The lists change while other tabs or pages are shown.
        loadDownloadData()
    }

    override fun onPause() {
        super.onPause()
        mDownloadManager.unRegister()
    }



}
