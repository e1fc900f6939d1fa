/*
 * Turns Aria download events into one callback that receives the task and a DownloadConst state
 * code. A caller sets the callback with downLoadLifecycleCallback, then calls register so Aria
 * delivers events through the proxy to the on* methods, and calls unRegister when done.
 */
package org.zalnelio.tv.download

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask

class DownloadManager {
    private var mOnProgress: ((DownloadTask?, Int?) -> Unit)? = null
    /**
     * Replaces any earlier callback and returns this, so setup can chain into register; passing
     * null makes every on* method a no-op.
     */
    fun downLoadLifecycleCallback(onProgress: ((DownloadTask?, Int?) -> Unit)? = null): DownloadManager {
        mOnProgress = onProgress
        return this
    }

    /**
     * 预处理状态
     */
    fun onPre(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.PREPARE)
    }

    fun onWait(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.WAIT)
    }

    fun onTaskStart(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.START)
    }

    fun onStop(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.STOP)
    }

    fun onCancel(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.CANCEL)
    }


    fun onTaskResume(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.RESUME)
    }

    fun onDownloading(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.DOWNLOADING)
    }

    fun onComplete(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.COMPLETE)
    }

    fun onFail(task: DownloadTask) {
        mOnProgress?.invoke(task, DownloadConst.FAIL)
    }

    fun register() {
        Aria.download(this).register()
    }

    fun unRegister() {
        Aria.download(this).unRegister()
    }

}
