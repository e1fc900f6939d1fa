package org.zalnelio.tv.download

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

// Aria finds this proxy by name: listener class name + "$$DownloadListenerProxy"
class `DownloadManager$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    /**
     * Set only by setListener; an event arriving before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var obj: DownloadManager

    override fun onPre(task: DownloadTask) {
        obj.onPre(task)
    }

    /**
     * Aria's stop event reaches the callback as code 2.
     */
    override fun onTaskStop(task: DownloadTask) {
        obj.onStop(task)
    }

    override fun onTaskStart(task: DownloadTask) {
        obj.onTaskStart(task)
    }

    /**
     * 任务恢复下载
     */
    override fun onTaskResume(task: DownloadTask) {
        obj.onTaskResume(task)
    }


    /**
     * Running events go to onDownloading, code 4.
     */
    override fun onTaskRunning(task: DownloadTask) {
        obj.onDownloading(task)
    }

    override fun onWait(task: DownloadTask) {
        obj.onWait(task)
    }

    /**
     * The exception is dropped; only code 0 reaches the callback.
     */
    override fun onTaskFail(task: DownloadTask, e: Exception?) {
        obj.onFail(task)
    }

    override fun onTaskComplete(task: DownloadTask) {
        obj.onComplete(task)
    }

    override fun onTaskCancel(task: DownloadTask) {
        obj.onCancel(task)
    }

    override fun setListener(listenter: Any?) {
        // A null listener, or one that is not a DownloadManager, makes this cast throw.
        this.obj = listenter as DownloadManager
    }

}
