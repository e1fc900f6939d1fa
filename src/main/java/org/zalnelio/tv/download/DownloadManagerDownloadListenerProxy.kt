/*
 * Forwards each Aria task event to the DownloadManager given in setListener, mapping onTaskStop to
 * onStop and onTaskRunning to onDownloading.
 */
package org.zalnelio.tv.download

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

// Aria finds this proxy by name: listener class name + "$$DownloadListenerProxy"
class `DownloadManager$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    private lateinit var mListener: DownloadManager

    override fun onPre(task: DownloadTask) {
        mListener.onPre(task)
    }

    override fun onTaskStop(task: DownloadTask) {
        mListener.onStop(task)
    }

    override fun onTaskStart(task: DownloadTask) {
        mListener.onTaskStart(task)
    }

    /**
     * 任务恢复下载
     */
    override fun onTaskResume(task: DownloadTask) {
        mListener.onTaskResume(task)
    }


    override fun onTaskRunning(task: DownloadTask) {
        mListener.onDownloading(task)
    }

    override fun onWait(task: DownloadTask) {
        mListener.onWait(task)
    }

    /**
     * Only the task is forwarded; the exception is not passed on, so callers see just the FAIL
     * code.
     */
    override fun onTaskFail(task: DownloadTask, e: Exception?) {
        mListener.onFail(task)
    }

    override fun onTaskComplete(task: DownloadTask) {
        mListener.onComplete(task)
    }

    override fun onTaskCancel(task: DownloadTask) {
        mListener.onCancel(task)
    }

    /**
     * A listener that is not a DownloadManager fails this cast with ClassCastException; until it
     * runs, every forwarding method throws because mListener is lateinit and unset.
     */
    override fun setListener(listener: Any?) {
        mListener = listener as DownloadManager
    }

}
