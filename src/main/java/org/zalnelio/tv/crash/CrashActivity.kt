/*
 * Crash screen started in a fresh task from a throwable's text. start() turns the throwable into
 * two string extras, its toString and its printed stack trace, and clears the crashed task.
 * initData shows the message and builds mReport from device fields, the app id and version, and
 * the trace; the share and restart branches of onClick both work from this state, and initView
 * routes the three buttons to onClick.
 */
package org.zalnelio.tv.crash

import android.app.Application
import android.content.Intent
import android.os.Build
import android.view.View
import org.zalnelio.tv.BuildConfig
import org.zalnelio.tv.app.AppActivity
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.databinding.ActivityCrashBinding
import java.io.PrintWriter
import java.io.StringWriter

/**
 * The crash screen: the layout's hint as title, the exception as message; the info button opens
 * the drawer with the report, share sends it as text, restart starts the launcher activity again.
 */
class CrashActivity : AppActivity<ActivityCrashBinding, BaseViewModel>() {

    companion object {

        /**
         * The same keys are written in start() and read in initData; a mismatch leaves the extra
         * null.
         */
        private const val INTENT_KEY_MESSAGE = "INTENT_KEY_MESSAGE"
        private const val INTENT_KEY_TRACE = "INTENT_KEY_TRACE"

        /** Strings are passed, as a throwable need not be serializable. */
        fun start(application: Application, throwable: Throwable) {
            val trace = StringWriter()
            // printStackTrace writes the whole trace, "Caused by" sections included, into the
            // StringWriter.
            throwable.printStackTrace(PrintWriter(trace))
            val intent = Intent(application, CrashActivity::class.java)
                .putExtra(INTENT_KEY_MESSAGE, throwable.toString())
                .putExtra(INTENT_KEY_TRACE, trace.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            application.startActivity(intent)
        }
    }

    /**
     * Empty until initData runs; the share button sends whatever it holds.
     */
    private var mReport = ""

    override fun initView() {
        setOnClickListener(mViewBinding.ivCrashInfo, mViewBinding.ivCrashShare, mViewBinding.ivCrashRestart)
    }

    override fun initData() {
        mViewBinding.tvCrashMessage.text = intent.getStringExtra(INTENT_KEY_MESSAGE)
        // orEmpty keeps a missing trace from reading "null"; a missing message above is set as
        // null text and shows nothing.
        mReport = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}), " +
            "${BuildConfig.APPLICATION_ID} ${BuildConfig.VERSION_NAME}\n\n" + intent.getStringExtra(INTENT_KEY_TRACE).orEmpty()
        mViewBinding.tvCrashInfo.text = mReport
    }

    override fun onClick(view: View) {
        when (view) {
            mViewBinding.ivCrashInfo -> {
                mViewBinding.dlCrashDrawer.openDrawer(mViewBinding.llCrashInfo)
                // The report scrolls with the D-pad once it has focus.
                mViewBinding.llCrashInfo.requestFocus()
            }
            mViewBinding.ivCrashShare -> {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, mReport)
                // A null title keeps the chooser's default title.
                startActivity(Intent.createChooser(send, null))
            }
            mViewBinding.ivCrashRestart -> {
                // The leanback intent is tried only when the package has no ordinary launcher
                // entry; with neither, the button does nothing.
                val launch = packageManager.getLaunchIntentForPackage(packageName)
                    ?: packageManager.getLeanbackLaunchIntentForPackage(packageName) ?: return
                startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
    }
}
