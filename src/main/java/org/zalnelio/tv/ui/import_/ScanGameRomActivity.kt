/*
 * Scans a USB drive for game ROMs, lists the results alongside the locally known games, and opens
 * the loading screen for the chosen game. A click on the scan button shows the loading animation,
 * checks the USB state and hands the root directory to ScanGameRomViewModel. The scan-result
 * LiveData then closes the USB device, hides the loading view and fills the adapter. The
 * isScanning flag, changed only through setLoading, blocks repeated clicks while a scan runs. Key
 * and focus handlers move focus between the button and the list and scroll the container so the
 * focused row sits mid-screen.
 */
package org.zalnelio.tv.ui.import_

import android.content.Intent
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.example.gamelibrary.mainmenu.LoadingActivity
import kotlin.LazyThreadSafetyMode
import me.jahnen.libaums.core.fs.UsbFile
import org.zalnelio.tv.R
import org.zalnelio.tv.app.AppActivity
import org.zalnelio.tv.databinding.ActivityScanGameRomBinding
import org.zalnelio.tv.download.DownloadHelper
import org.zalnelio.tv.ui.import_.adapter.GameRomContentAdapter
import org.zalnelio.tv.ui.import_.viewmodel.ScanGameRomViewModel
import org.zalnelio.tv.utils.UsbUtils
import org.zalnelio.tv.utils.UserInfoUtils

class ScanGameRomActivity : AppActivity<ActivityScanGameRomBinding, ScanGameRomViewModel>(),
    ViewTreeObserver.OnGlobalFocusChangeListener {

    private var gifDrawable: GifDrawable? = null
    private var isScanning = false

    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) { GameRomContentAdapter() }

    /**
     * Filled with the default display's size the first time it is read, on a focus change. If
     * windowManager is null, the metrics stay zero.
     */
    private val mDisplayMetrics by lazy {
        DisplayMetrics().apply {
            windowManager?.defaultDisplay?.getMetrics(this)
        }
    }

    override fun initView() {
        initPresenter()

        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this)
        mViewBinding.tvScanGame.requestFocus()

        mViewBinding.tvScanGame.setOnClickListener {
            // Ignores clicks while a scan is running. The flag clears only through
            // setLoading(false).
            if (isScanning) return@setOnClickListener

            setLoading()

            if (UsbUtils.checkUsbState(context)) {
                scan(UsbUtils.getUsbRootDirectory(context))
            } else {
                // The USB drive is not ready, so loading is hidden here: no scan result will
                // arrive to hide it.
                setLoading(false)
            }
        }
    }

    override fun initData() {
        mViewModel.mScanGameResultLiveData.observe(this) {
            // This runs once the scan has finished, so the device is closed before the list is
            // shown.
            UsbUtils.closeUsbDevice()
            setLoading(false)

            mAdapter.submitList(it)
            mViewBinding.tvScanGame.text = context.getString(R.string.text_scan_game_rom_scan_again)
        }

        mViewModel.mLocalGameListLiveData.observe(this) {
            mAdapter.submitList(it)
        }
        // Shows the locally known games before any scan. A later scan result replaces this list in
        // the adapter.
        mViewModel.getLocalGameList()
    }

    private fun initPresenter() {
        mViewBinding.rvContentList.layoutManager = LinearLayoutManager(context)
        mViewBinding.rvContentList.itemAnimator = null
        mViewBinding.rvContentList.adapter = mAdapter
        mAdapter.isStateViewEnable = true
        mAdapter.setStateViewLayout(this, R.layout.item_scan_rom_list_empty)
        // Records the game as played, then opens LoadingActivity with the ROM's MD5 as romId and
        // the private download directory.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position) ?: return@setOnItemClickListener
            UserInfoUtils.addGamesPlayedToList(item) // 更新已玩过的游戏列表
            val intent = Intent(this, LoadingActivity::class.java)
            intent.putExtra("romId", item.romMd5)
            intent.putExtra("LOAD_MODE","normal")
            intent.putExtra("externalFilesDir", DownloadHelper.getPrivateDirUrl())
            Log.e("TAG","startActivity")
            startActivity(intent)
        }
    }

    /**
     * Defaults to true. Setting progress back to 0 makes the next scan play the animation from its
     * start.
     */
    private fun setLoading(isScanning: Boolean = true) {
        this.isScanning = isScanning
        mViewBinding.groupLoading.visibility = if (isScanning) View.VISIBLE else View.GONE

        if (isScanning) {
            mViewBinding.lottieScanning.resumeAnimation()
        } else {
            mViewBinding.lottieScanning.pauseAnimation()
            mViewBinding.lottieScanning.progress = 0f
        }
    }

    private fun scan(rootDir: Array<UsbFile>?) {
        // A null root means the drive could not be read, so the user is asked to check the USB
        // drive. An empty root only stops loading.
        if (rootDir == null) {
            setLoading(false)
            toast(context.getString(R.string.text_scan_game_rom_check_usb))
            return
        }

        if (rootDir.isEmpty()) {
            setLoading(false)
            return
        }

        mViewModel.scanGame(rootDir)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            // Pressing Back inside the list returns focus to the scan button and resets the
            // scroll, instead of leaving the screen.
            if (keyCode == KeyEvent.KEYCODE_BACK && mViewBinding.rvContentList.hasFocus()) {
                mViewBinding.tvScanGame.requestFocus()
                mViewBinding.constraintGameRom.scrollTo(0, 0)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mViewBinding.tvScanGame.hasFocus()) {
                if (mAdapter.items.isNotEmpty()) {
                    mViewBinding.rvContentList.requestFocus()
                }
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        Log.e("ScanGameRomActivity", "onGlobalFocusChanged: $newFocus, $oldFocus")
        // Skips the scan button and the first focus, where there is no old view. Otherwise it
        // scrolls by the distance from the view's centre to the screen's centre: a view 100px tall
        // at y 900 on a 1080px screen gives 50 + 900 − 540 = 410px down.
        if (newFocus != null && oldFocus != null && newFocus.id != R.id.tv_scan_game) {
            val location = IntArray(2)
            newFocus.getLocationInWindow(location)
            val distance = newFocus.height / 2f + location[1] - (mDisplayMetrics.heightPixels / 2f)
            mViewBinding.constraintGameRom.scrollBy(0, distance.toInt())
        }
    }
}
