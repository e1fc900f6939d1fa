package org.zalnelio.tv.crash

import android.app.Application
import android.content.Context
import android.os.Process

/**
 * Shows the crash screen (CrashActivity) for an uncaught exception, then ends
 * this process. A crash within five minutes of the last one goes to the previous handler instead,
 * so a crash in start-up cannot loop.
 */
class CrashHandler private constructor(private val application: Application) : Thread.UncaughtExceptionHandler {

    companion object {

        private const val CRASH_FILE_NAME = "crash_file"
        private const val KEY_CRASH_TIME = "key_crash_time"
        private const val CRASH_INTERVAL = 5 * 60 * 1000L

        fun register(application: Application) {
            CrashHandler(application)
        }
    }

    private val mNextHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val preferences = application.getSharedPreferences(CRASH_FILE_NAME, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val repeated = now - preferences.getLong(KEY_CRASH_TIME, 0) < CRASH_INTERVAL
        preferences.edit().putLong(KEY_CRASH_TIME, now).commit()
        if (repeated) {
            mNextHandler?.uncaughtException(thread, throwable)
        } else {
            CrashActivity.start(application, throwable)
        }
        Process.killProcess(Process.myPid())
    }
}
