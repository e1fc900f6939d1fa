package org.zalnelio.tv.download

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask

/**
 * Turns each Aria task event into one callback call that carries a status code.
 */
class DownloadManager {
    private var mOnProgress: ((DownloadTask?, Int?) -> Unit)? = null
    /**
     * Replaces any earlier callback, and null silences every event; returns this so calls can be
     * chained.
     */
    fun downLoadLifecycleCallback(onProgress: ((DownloadTask?, Int?) -> Unit)? = null): DownloadManager {
        mOnProgress = onProgress
        return this
    }

    /**
     * 预处理状态
     */
    fun onPre(task: DownloadTask) {
        mOnProgress?.invoke(task, 5)
    }

    fun onWait(task: DownloadTask) {
        mOnProgress?.invoke(task, 3)
    }

    fun onTaskStart(task: DownloadTask) {
        // Codes above 1000 mark start and resume, apart from the 0 to 7 states.
        mOnProgress?.invoke(task, 1001)
    }

    fun onStop(task: DownloadTask) {
        mOnProgress?.invoke(task, 2)
    }

    fun onCancel(task: DownloadTask) {
        mOnProgress?.invoke(task, 7)
    }


    fun onTaskResume(task: DownloadTask) {
        mOnProgress?.invoke(task, 1002)
    }

    fun onDownloading(task: DownloadTask) {
        mOnProgress?.invoke(task, 4)
    }

    fun onComplete(task: DownloadTask) {
        mOnProgress?.invoke(task, 1)
    }

    fun onFail(task: DownloadTask) {
        mOnProgress?.invoke(task, 0)
    }

    /**
     * Pair each register with unRegister so that Aria stops sending events here.
     */
    fun register() {
        Aria.download(this).register()
    }

    fun unRegister() {
        Aria.download(this).unRegister()
    }

}
