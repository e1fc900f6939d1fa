/*
 * Shows a web page of download tips for one game before its download starts, and reports back
 * whether the user chose to go ahead. toThis puts the game uid and emulator name into the intent
 * and starts the screen for a result. initView ties the browser to this activity and sets up the
 * confirm button, and initData builds the page URL from the two extras. Only the button sets
 * COMMON_RESULT_CODE, so leaving the screen any other way keeps the default result.
 */
package org.zalnelio.tv.ui.gamedetails

import android.content.Intent
import android.graphics.Bitmap

import com.example.gamelibrary.http.NetWorkManager
import com.orhanobut.logger.Logger
import com.tencent.smtt.sdk.WebView

import org.zalnelio.tv.app.AppActivity
import org.zalnelio.tv.base.activity.BaseActivity
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.common.Constants
import org.zalnelio.tv.databinding.ActivityDownloadTipsBinding
import org.zalnelio.tv.widget.BrowserView

class DownloadTipsActivity : AppActivity<ActivityDownloadTipsBinding, BaseViewModel>() {

    private val INTENT_KEY_GAME_UID = "INTENT_KEY_GAME_UID"
    private val INTENT_KEY_EMULATOR_NAME = "INTENT_KEY_EMULATOR_NAME"

    companion object {

        /**
         * The literal extra keys here must match INTENT_KEY_GAME_UID and INTENT_KEY_EMULATOR_NAME,
         * which initData reads. callback, if given, receives the result code set by the download
         * button.
         */
        fun toThis(
            activity: AppActivity<*, *>,
            gameUid: String,
            emulatorName: String,
            callback: BaseActivity.OnActivityCallback? = null,
        ) {
            val intent = Intent(activity, DownloadTipsActivity::class.java).apply {
                putExtra("INTENT_KEY_GAME_UID", gameUid)
                putExtra("INTENT_KEY_EMULATOR_NAME", emulatorName)
            }
            activity.startActivityForResult(intent, callback)
        }
    
    }

    override fun initView() {
        mViewBinding.browserView.apply {
            setLifecycleOwner(this@DownloadTipsActivity)
            setBrowserViewClient(AppBrowserViewClient())
            setBrowserChromeClient(AppBrowserChromeClient(this))
        }

        mViewBinding.tvDownloadGame.apply {
            setOnClickListener {
                // The caller starts the download only when it receives this code.
                setResult(Constants.COMMON_RESULT_CODE)
                finish()
            }
            requestFocus()
        }
    }

    override fun initData() {
        // Both extras are joined into the query as they are, so a missing extra becomes the text
        // null in the URL.
        mViewBinding.browserView.loadUrl(NetWorkManager.host("https://forum-api.example/api/toNavigate?type=" + intent.getStringExtra(INTENT_KEY_EMULATOR_NAME) + "&game_id=" + intent.getStringExtra(INTENT_KEY_GAME_UID)))
    }

    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            // Load errors, page start and page finish are only logged; no error page or retry is
            // shown.
            Logger.i("加载出错, errorCode = $errorCode, description = $description, failingUrl = $failingUrl")
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.i("开始加载")
        }

        override fun onPageFinished(view: WebView, url: String) {
            Logger.i("加载结束")
        }
    }

    private inner class AppBrowserChromeClient(view: BrowserView) : BrowserView.BrowserChromeClient(view) {

        override fun onProgressChanged(view: WebView, newProgress: Int) {

        }

        override fun onReceivedTitle(view: WebView, title: String?) {

        }
    }
}
