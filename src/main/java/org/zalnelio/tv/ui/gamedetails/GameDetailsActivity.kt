/*
 * Shows one game's details and drives a single button that downloads, pauses, resumes or launches
 * that game. initData asks the view model for the details and the saved download state, and each
 * result updates the screen. The details also produce mGameDetailsBean, which the button needs
 * before it does anything. mDownloadManager is registered in initView and unregistered in
 * onDestroy, and its callbacks feed updateGameDownload. Every path that changes the download ends
 * in loadDownloadBtn, and the same paths also store mDownloadState, which decides what the next
 * click does.
 */
package org.zalnelio.tv.ui.gamedetails

import android.content.Intent
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView

import com.arialyy.aria.core.download.DownloadEntity
import com.example.gamelibrary.mainmenu.LoadingActivity
import com.hjq.gson.factory.GsonFactory

import kotlin.LazyThreadSafetyMode

import org.zalnelio.tv.R
import org.zalnelio.tv.app.AppActivity
import org.zalnelio.tv.base.activity.BaseActivity
import org.zalnelio.tv.common.Constants
import org.zalnelio.tv.databinding.ActivityGameDetailsBinding
import org.zalnelio.tv.download.DownloadConst
import org.zalnelio.tv.download.DownloadHelper
import org.zalnelio.tv.download.DownloadIncomingBean
import org.zalnelio.tv.download.DownloadManager
import org.zalnelio.tv.ui.gamedetails.presenter.GameBannerListPresenter
import org.zalnelio.tv.ui.gamedetails.viewmodel.GameDetailsViewModel
import org.zalnelio.tv.utils.dateToString
import org.zalnelio.tv.utils.load
import org.zalnelio.tv.utils.dayMonthYearPattern
import org.zalnelio.tv.utils.UserInfoUtils

/*游戏详情*/
class GameDetailsActivity : AppActivity<ActivityGameDetailsBinding, GameDetailsViewModel>() {

    /**
     * Holds the last state seen from the view model or a download callback, and downloadOrStopGame
     * branches on it. Any value other than the three handled DownloadConst states opens the tips
     * screen.
     */
    private var mDownloadState = 0
    /**
     * LazyThreadSafetyMode.NONE is enough because the adapter is only used from UI callbacks on
     * the main thread.
     */
    private val mAdapter: ArrayObjectAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ArrayObjectAdapter(GameBannerListPresenter())
    }

    private var mGameDetailsBean: DownloadIncomingBean? = null
    /**
     * Holds the same list that is added to mAdapter, so a selected row position indexes straight
     * into it.
     */
    private var mBannerList = emptyList<String>()

    private val mDownloadManager = DownloadManager()

    companion object {

        /**
         * 跳转游戏详情页
         */
        fun toThis(activity: AppActivity<*, *>, gameUid: String) {
            val intent = Intent(activity, GameDetailsActivity::class.java).apply {
                putExtra("INTENT_KEY", gameUid)
            }
            activity.startActivity(intent)
        }

    }

    override fun initView() {
        initPresenter()
        initListener()
        // The download listener is registered here, before initData asks for any state, so task
        // updates are not missed.
        initDownload()
        mViewBinding.apply {
            groupLoading.visibility = View.VISIBLE
            tvDownloadGame.apply {
                requestFocus()
                setOnClickListener { downloadOrStopGame() }
            }
        }
    }

    override fun initData() {
        val gameUid = intent.getStringExtra("INTENT_KEY")

        mViewModel.mGameDetailsLiveData.observe(this) {
            mViewBinding.run {
                // A null emission leaves the loading group visible.
                it?.apply {
                    groupLoading.visibility = View.GONE
                    gameInfo.run {
                        ivGameIcon.load(iconImage)
                        tvGameName.text = gameName
                        // uploadTime is multiplied by 1000 before formatting, for example
                        // 1700000000 becomes 1700000000000.
                        tvGameUploadTime.text =
                            getContext().getString(
                                R.string.text_game_details_upload_name,
                                dateToString(uploadTime.times(1000), dayMonthYearPattern)
                            )
                        tvGameSource.text =
                            getContext().getString(R.string.text_game_details_source, source)
                        tvGameVersion.text =
                            getContext().getString(R.string.text_game_details_version, version)
                        tvGameSimulator.text =
                            getContext().getString(
                                R.string.text_game_details_simulator,
                                emulatorName
                            )
                        tvGameType.text =
                            getContext().getString(
                                R.string.text_game_details_type,
                                categoryName
                            )
                        tvGameLanguage.text =
                            getContext().getString(
                                R.string.text_game_details_language,
                                language
                            )
                        slidesImagesList.firstOrNull()?.let { ivGameBanner.load(it) }
                        mAdapter.addAll(0, slidesImagesList)
                        mBannerList = slidesImagesList
                        // The button needs this bean, so clicks do nothing until the details
                        // arrive.
                        mGameDetailsBean =
                            DownloadIncomingBean(
                                gameUid = this.gameUid,
                                gameName = gameName,
                                categoryName = categoryName,
                                emulatorName = emulatorName,
                                downloadUrl = url,
                                imageUrl = iconImage,
                                fileSize = fileSize,
                                gameLanguage = language
                            )
                    }
                    groupLoading.visibility = View.GONE
                }
            }
        }

        // A failed details request closes the screen after showing its message.
        mViewModel.mGameDetailsErrorLiveData.observe(this) {
            toast(it.message)
            finish()
        }

        mViewModel.mGameDownloadStateLiveData.observe(this) {
            when (it) {
                // With no saved state, the button goes back to 0 percent and a null status.
                null -> loadDownloadBtn()
                else -> {
                    mDownloadState = it.state
                    loadDownloadBtn(it.percent, it.state)
                }
            }
        }

        // With no uid, no request is made and the loading group stays visible.
        if (!gameUid.isNullOrEmpty()) {
            mViewModel.run {
                getGameDetails(gameUid)
                getGameDownloadState(gameUid)
            }
        }
    }

    private fun initPresenter() {
        val gameBannerListAdapter = ItemBridgeAdapter(mAdapter)
        mViewBinding.rvGameBannerList.adapter = gameBannerListAdapter
    }

    private fun initListener() {
        val onChildViewHolderSelectedListener =
            object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(
                    parent: RecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int
                ) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)
                    // 列表选中项切换时更新大图
                    if (mBannerList.isNotEmpty()) {
                        // The selected row's image replaces the large banner. The isNotEmpty check
                        // stops an index error before any images have loaded.
                        mViewBinding.ivGameBanner.load(mBannerList[position])
                    }
                }
            }
        mViewBinding.rvGameBannerList.addOnChildViewHolderSelectedListener(
            onChildViewHolderSelectedListener
        )
    }

    private fun initDownload() {
        mDownloadManager.run {
            register()
            // Each task event passes the task's entity to updateGameDownload, which filters it by
            // game.
            downLoadLifecycleCallback { task, state ->
                task!!.entity.run(::updateGameDownload)
            }
        }
    }

    /*更新游戏下载状态*/
    private fun updateGameDownload(entity: DownloadEntity) {
        // The entity's str field must hold a DownloadIncomingBean as JSON. If the JSON cannot be
        // parsed, or parses to null, the event is ignored.
        val downloadBean = runCatching {
            GsonFactory.getSingletonGson().fromJson(entity.str, DownloadIncomingBean::class.java)
        }.getOrNull() ?: return

        mViewModel.mGameDetailsLiveData.value?.run {
            // The manager reports every task, so only tasks for the game on screen update this
            // button.
            if (gameInfo.gameUid == downloadBean.gameUid) {
                if (entity.state == DownloadEntity.STATE_FAIL) {
                    toast(getContext().getString(R.string.toast_download_error))
                }
                // A failed task still refreshes the button after the toast, so the failed state is
                // stored too.
                entity.run(::refreshDownload)
            }
        }
    }

    /*刷新下载信息*/
    private fun refreshDownload(bean: DownloadEntity) {
        mViewBinding.run {
            // The state is stored before redrawing, so the next click acts on the latest task
            // state.
            mDownloadState = bean.state
            loadDownloadBtn(bean.percent, bean.state)
        }
    }

    /*加载下载状态*/
    private fun loadDownloadBtn(
        percent: Int = 0,
        state: Int? = null
    ) {
        mViewBinding.tvDownloadGame.run {
            setProgress(percent)
            setDownloadStatus(state)
        }
    }

    /*下载或终止游戏*/
    private fun downloadOrStopGame() {
        val gameUid = mGameDetailsBean?.gameUid ?: return

        when (mDownloadState) {
            DownloadConst.COMPLETE -> {
                // If no download bean is saved for this uid, the click does nothing. Otherwise the
                // game is added to the played list, then launched from the private download
                // folder.
                DownloadHelper.getDownloadBean(gameUid)?.let {
                    UserInfoUtils.addGamesPlayedToList(it)
                    startActivity(
                        Intent(this, LoadingActivity::class.java)
                            .putExtra("LOAD_MODE", "normal")
                            .putExtra("romId", it.gameUid)
                            .putExtra("externalFilesDir", DownloadHelper.getPrivateDirUrl())
                    )
                }
            }
            DownloadConst.STOP -> {
                DownloadHelper.resumeDownload(gameUid)
            }
            DownloadConst.DOWNLOADING -> {
                DownloadHelper.stopDownload(gameUid)
            }
            else -> {
                // An unknown or new state first shows the tips screen. The download starts only if
                // that screen returns COMMON_RESULT_CODE, so backing out of it starts nothing.
                DownloadTipsActivity.toThis(
                    this@GameDetailsActivity,
                    gameUid,
                    mGameDetailsBean!!.emulatorName,
                    object : BaseActivity.OnActivityCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if (resultCode == Constants.COMMON_RESULT_CODE)
                                DownloadHelper.startDownload(mGameDetailsBean!!)
                        }
                    })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with register in initDownload, so the listener stops receiving events once
        // the screen is gone.
        mDownloadManager.unRegister()
    }
}
