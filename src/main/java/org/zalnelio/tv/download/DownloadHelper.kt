/*
 * Wraps the Aria download library so that game downloads are saved under the app's private Roms
 * folder and can be tracked by each game's gameUid. startDownload serializes the
 * DownloadIncomingBean to JSON and stores it in the task's extended field. Every lookup by gameUid
 * and every list builder parses that JSON back through getDownloadIncomingBean, then merges it
 * with Aria's live task data into a DownloadBean. The only state held here is the save folder,
 * which is fixed when the object is first used.
 */
package org.zalnelio.tv.download

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.util.CommonUtil
import com.hjq.gson.factory.GsonFactory
import org.zalnelio.tv.app.AppApplication
import java.io.File
import java.util.Locale

/**
 * @des 文件下载信息帮助类
 */
object DownloadHelper {
    /**
     * Set once in init to filesDir/Roms. Every download is written directly into this folder, and
     * the Import folder sits inside it.
     */
    private lateinit var saveUrl: String

    /**
     * Runs on first access to DownloadHelper, so AppApplication.instance must already be set by
     * then. For example, a filesDir of /data/x/files gives /data/x/files/Roms. mkdir creates only
     * one level, which is enough because filesDir already exists.
     */
    init {
        saveUrl = getPrivateDirUrl()
        val dir = File(saveUrl, "Roms")
        if (!dir.exists()) {
            dir.mkdir()
        }
        saveUrl = dir.path
    }

    private fun getSaveUrl(): String {
        return saveUrl
    }

    /**
     * Returns Roms/Import and creates it on any call where it is missing.
     */
    fun getImportUrl(): String {
        val dir = File(getSaveUrl(), "Import")
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir.path
    }

    /**
     * The !! throws if filesDir is null. Because init calls this, that failure would surface as an
     * exception on first use of DownloadHelper.
     */
    fun getPrivateDirUrl() = AppApplication.instance.filesDir!!.absolutePath

    /**
     * 开始下载游戏
     * @param bean 下载信息
     */
    fun startDownload(bean: DownloadIncomingBean): Long {
        return Aria.download(this)
            .load(bean.downloadUrl)
            .setFilePath("$saveUrl/${bean.downloadUrl.substring(bean.downloadUrl.lastIndexOf('/') + 1)}")
            .ignoreFilePathOccupy()
            .ignoreCheckPermissions()
            .setExtendField(GsonFactory.getSingletonGson().toJson(bean))
            .create()
    }

    /**
     * 停止下载
     * @param taskId 下载任务id
     */
    fun stopDownload(taskId: Long) {
        // Acts on the task with this id, as returned by startDownload.
        Aria.download(this)
            .load(taskId)
            .ignoreCheckPermissions()
            .stop()
    }


    /**
     * 停止下载
     * @param gameUid 游戏Uid
     */
    fun stopDownload(gameUid: String) {
        // Parses every task's extended field until one has a matching gameUid, and only that first
        // match is stopped. If the task list is null or nothing matches, the call does nothing.
        val list = Aria.download(this).taskList;
        list?.firstOrNull {
            val downloadIncomingBean =
                GsonFactory.getSingletonGson().fromJson(it.str, DownloadIncomingBean::class.java)
            downloadIncomingBean.gameUid == gameUid
        }?.let {
            Aria.download(this)
                .load(it.id)
                .ignoreCheckPermissions()
                .stop()
        }
    }

    /**
     * 恢复下载
     * @param taskId 下载任务id
     */
    fun resumeDownload(taskId: Long) {
        Aria.download(this)
            .load(taskId)
            .ignoreCheckPermissions()
            .resume()
    }


    /**
     * 恢复下载
     * @param gameUid 游戏Uid
     */
    fun resumeDownload(gameUid: String) {
        // Uses the same first-match gameUid lookup as stopDownload(gameUid). Only one task resumes
        // even if several share the gameUid.
        val list = Aria.download(this).taskList;
        list?.firstOrNull {
            val downloadIncomingBean =
                GsonFactory.getSingletonGson().fromJson(it.str, DownloadIncomingBean::class.java)
            downloadIncomingBean.gameUid == gameUid
        }?.let {
            Aria.download(this)
                .load(it.id)
                .ignoreCheckPermissions()
                .resume()
        }
    }

    /**
     * 取消下载
     * @param taskId 下载任务id
     * @param isDeleteLocalFile 是否删除本地文件，true删除，false不删除（默认false）
     */
    fun cancelDownload(taskId: Long, isDeleteLocalFile: Boolean = false) {
        // isDeleteLocalFile is passed straight to Aria's cancel. With the default false, only the
        // task is cancelled and the local file is not deleted.
        Aria.download(this)
            .load(taskId)
            .ignoreCheckPermissions()
            .cancel(isDeleteLocalFile)
    }


    /**
     * 取消下载
     * @param gameUid 游戏Uid
     * @param isDeleteLocalFile 是否删除本地文件，true删除，false不删除（默认false）
     */
    fun cancelDownload(gameUid: String, isDeleteLocalFile: Boolean = false) {
        // Uses the same first-match gameUid lookup as the stop and resume overloads. A missing
        // match means nothing is cancelled.
        val list = Aria.download(this).taskList;
        list?.firstOrNull {
            val downloadIncomingBean =
                GsonFactory.getSingletonGson().fromJson(it.str, DownloadIncomingBean::class.java)
            downloadIncomingBean.gameUid == gameUid
        }?.let {
            Aria.download(this)
                .load(it.id)
                .ignoreCheckPermissions()
                .cancel(isDeleteLocalFile)
        }
    }

    /**
     * 全部下载列表
     */
    fun getAllDownloadList(): MutableList<DownloadBean> {
        // Builds one DownloadBean per Aria task, whatever its state, and returns an empty list
        // when taskList is null. The downloaded amount is formatted from bytes and upper-cased
        // with Locale.ROOT, so the units do not change with the device language. When Aria has no
        // converted total size, the fileSize saved in the JSON at start time is used instead.
        val downloadBeanList = mutableListOf<DownloadBean>()
        Aria.download(this).taskList?.forEach { task ->
            val downloadIncomingBean = getDownloadIncomingBean(task.str)
            val bean = DownloadBean(
                task.id,
                task.state,
                downloadIncomingBean.gameUid,
                downloadIncomingBean.gameName,
                downloadIncomingBean.categoryName,
                downloadIncomingBean.emulatorName,
                CommonUtil.formatFileSize(task.currentProgress.toDouble()).uppercase(Locale.ROOT),
                task.convertFileSize?.uppercase(Locale.ROOT)
                    ?: downloadIncomingBean.fileSize,
                task.convertSpeed,
                task.percent,
                task.filePath,
                downloadIncomingBean.imageUrl,
                downloadIncomingBean.gameLanguage
            )
            downloadBeanList.add(bean)
        }
        return downloadBeanList
    }


    /**
     * 未完成下载列表
     */
    fun getUncompletedDownloadList(): MutableList<DownloadBean> {
        val downloadBeanList = mutableListOf<DownloadBean>()
        Aria.download(this).taskList?.forEach { task ->
            val downloadIncomingBean = getDownloadIncomingBean(task.str)
            // Only STATE_COMPLETE is excluded, so stopped, failed and running tasks all stay in
            // the list.
            if (task.state != DownloadEntity.STATE_COMPLETE) {
                val bean = DownloadBean(
                    task.id,
                    task.state,
                    downloadIncomingBean.gameUid,
                    downloadIncomingBean.gameName,
                    downloadIncomingBean.categoryName,
                    downloadIncomingBean.emulatorName,
                    CommonUtil.formatFileSize(task.currentProgress.toDouble()).uppercase(Locale.ROOT),
                    task.convertFileSize?.uppercase(Locale.ROOT)
                        ?: downloadIncomingBean.fileSize,
                    task.convertSpeed,
                    task.percent,
                    task.filePath,
                    downloadIncomingBean.imageUrl,
                    downloadIncomingBean.gameLanguage
                )
                downloadBeanList.add(bean)
            }
        }
        return downloadBeanList
    }

    /**
     * 按状态获取下载任务
     * @param type 下载状态，对应DownloadEntity的状态常量
     */
    fun getDownloadBeanListByType(type: Int): MutableList<DownloadBean> {
        val downloadBeanList = mutableListOf<DownloadBean>()
        Aria.download(this).taskList?.forEach { task ->
            val downloadIncomingBean = getDownloadIncomingBean(task.str)
            // type must equal a task's state exactly, so passing DownloadEntity.STATE_COMPLETE
            // gives the same tasks that getAllCompleteDownloadGameUidList reports.
            if (task.state == type) {
                val bean = DownloadBean(
                    task.id,
                    task.state,
                    downloadIncomingBean.gameUid,
                    downloadIncomingBean.gameName,
                    downloadIncomingBean.categoryName,
                    downloadIncomingBean.emulatorName,
                    CommonUtil.formatFileSize(task.currentProgress.toDouble()).uppercase(Locale.ROOT),
                    task.convertFileSize?.uppercase(Locale.ROOT)
                        ?: downloadIncomingBean.fileSize,
                    task.convertSpeed,
                    task.percent,
                    task.filePath,
                    downloadIncomingBean.imageUrl,
                    downloadIncomingBean.gameLanguage
                )
                downloadBeanList.add(bean)
            }
        }
        return downloadBeanList
    }

    /**
     * 获取已经下载完成的游戏GameUid
     */
    fun getAllCompleteDownloadGameUidList(): MutableList<String> {
        val completeDownloadGameUidList = mutableListOf<String>()
        Aria.download(this).taskList?.forEach { task ->
            val downloadIncomingBean = getDownloadIncomingBean(task.str)
            // The list is not de-duplicated. Two completed tasks for the same gameUid add that
            // gameUid twice.
            if (task.state == DownloadEntity.STATE_COMPLETE) {
                completeDownloadGameUidList.add(downloadIncomingBean.gameUid)
            }
        }
        return completeDownloadGameUidList
    }


    /**
     * 根据id获取下载任务详情
     * @param taskId 下载任务id
     */
    fun getDownloadBean(taskId: Long): DownloadBean? {
       // Returns null when Aria has no entity for this id. Otherwise it builds the bean with the
       // same field mapping as the list methods.
       return Aria.download(this).getDownloadEntity(taskId)?.let{
           val downloadIncomingBean = DownloadHelper.getDownloadIncomingBean(it.str)
           DownloadBean(
               it.id,
               it.state,
               downloadIncomingBean.gameUid,
               downloadIncomingBean.gameName,
               downloadIncomingBean.categoryName,
               downloadIncomingBean.emulatorName,
               CommonUtil.formatFileSize(it.currentProgress.toDouble()).uppercase(Locale.ROOT),
               it.convertFileSize?.uppercase(Locale.ROOT) ?: downloadIncomingBean.fileSize,
               it.convertSpeed,
               it.percent,
               it.filePath,
               downloadIncomingBean.imageUrl,
               downloadIncomingBean.gameLanguage
           )
        }
    }

    /**
     * 根据GameUid获取下载任务DownloadBean
     * @param gameUid 游戏Uid
     */
    fun getDownloadBean(gameUid: String): DownloadBean? {
        val list = Aria.download(this).taskList;
        // Returns the first task whose stored gameUid matches, or null when none matches. The
        // matched task's JSON is parsed a second time to build the bean.
        return list?.firstOrNull {
           val downloadIncomingBean = DownloadHelper.getDownloadIncomingBean(it.str)
           downloadIncomingBean.gameUid == gameUid
        }?.let {
            val downloadIncomingBean = DownloadHelper.getDownloadIncomingBean(it.str)
            DownloadBean(
                it.id,
                it.state,
                downloadIncomingBean.gameUid,
                downloadIncomingBean.gameName,
                downloadIncomingBean.categoryName,
                downloadIncomingBean.emulatorName,
                CommonUtil.formatFileSize(it.currentProgress.toDouble()).uppercase(Locale.ROOT),
                it.convertFileSize?.uppercase(Locale.ROOT) ?: downloadIncomingBean.fileSize,
                it.convertSpeed,
                it.percent,
                it.filePath,
                downloadIncomingBean.imageUrl,
                downloadIncomingBean.gameLanguage
            )
        }
    }

    /**
     * 根据下载任务DownloadEntity获取下载任务DownloadBean
     */
    fun getDownloadBean(downloadEntity: DownloadEntity): DownloadBean {
        // Converts an entity that is already in hand, with no lookup, so the result is never null.
        // The mapping matches the other getDownloadBean overloads.
        val downloadIncomingBean = getDownloadIncomingBean(downloadEntity.str)
        return DownloadBean(
            downloadEntity.id,
            downloadEntity.state,
            downloadIncomingBean.gameUid,
            downloadIncomingBean.gameName,
            downloadIncomingBean.categoryName,
            downloadIncomingBean.emulatorName,
            CommonUtil.formatFileSize(downloadEntity.currentProgress.toDouble()).uppercase(Locale.ROOT),
            downloadEntity.convertFileSize?.uppercase(Locale.ROOT) ?: downloadIncomingBean.fileSize,
            downloadEntity.convertSpeed,
            downloadEntity.percent,
            downloadEntity.filePath,
            downloadIncomingBean.imageUrl,
            downloadIncomingBean.gameLanguage
        )
    }

    /**
     * This is the single place where a task's extended field is read back into the bean that
     * startDownload wrote with the same singleton Gson.
     */
    private fun getDownloadIncomingBean(jsonString: String): DownloadIncomingBean {
        return GsonFactory.getSingletonGson().fromJson(
            jsonString, DownloadIncomingBean::class.java
        )
    }
}
