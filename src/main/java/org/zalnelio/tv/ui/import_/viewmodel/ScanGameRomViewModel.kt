/*
 * Imports games from a USB drive and publishes the saved game list. Each top-level folder named
 * after an emulator system is read one level deep. Files whose extension is on that system's list
 * are copied into a per-system folder under the import directory and hashed. The server's emulator
 * icons are then attached and the list is saved. scanGame runs this chain on the IO dispatcher,
 * and any throw goes to coroutineExceptionHandler. Either way, the whole saved list reaches
 * mScanGameResultLiveData. mLocalGameListLiveData is separate and is filled only when
 * getLocalGameList is called.
 */
package org.zalnelio.tv.ui.import_.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.example.gamelibrary.entity.LocalGameEntity
import com.example.gamelibrary.utils.SaveLocalGameListUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger

import java.io.BufferedInputStream
import java.io.File
import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.jahnen.libaums.core.fs.UsbFile
import me.jahnen.libaums.core.fs.UsbFileInputStream

import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.download.DownloadHelper
import org.zalnelio.tv.entity.GameEmuTypeBean
import org.zalnelio.tv.http.api.ConditionOpt2Api
import org.zalnelio.tv.http.model.BaseResponse
import org.zalnelio.tv.utils.FileUtils

class ScanGameRomViewModel : BaseViewModel() {
    /**
     * Set through value, which LiveData allows only on the main thread, so getLocalGameList must
     * be called from there.
     */
    val mLocalGameListLiveData = MutableLiveData<List<LocalGameEntity>>()
    /**
     * Always carries the full saved list, not just the newly found games; it is posted from
     * background threads.
     */
    val mScanGameResultLiveData = MutableLiveData<List<LocalGameEntity>>()
    fun getLocalGameList(){
        val localGameList = SaveLocalGameListUtils.getLocalGameList()
        mLocalGameListLiveData.value = localGameList
    }
    fun scanGame(uDisRootDir: Array<UsbFile>) {
        viewModelScope.launch(coroutineExceptionHandler) {
            // Reading the USB drive and copying files both block, so the whole chain runs off the
            // main thread.
            withContext(Dispatchers.IO) {
                val needCopyFileList = getNeedCopyFileList(uDisRootDir)
                copyToPrivateDir(needCopyFileList)
            }
        }
    }

    /**
     * Any throw during scan or copy ends up here. Files already copied stay on disk, but none are
     * recorded, because the list is saved only after every copy finishes; the earlier imports are
     * posted, which ends the scan.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.e("$throwable")
        Toaster.show("USB drive was unexpectedly removed; the game may be unable to function.")
        mScanGameResultLiveData.postValue(SaveLocalGameListUtils.getLocalGameList())
    }

    /**
     * Only direct children of an emulator folder are checked. For example, FC/mario.NES matches
     * "nes" after lowercasing, while DC/disc1/game.cdi is skipped because it sits in a subfolder.
     */
    private fun getNeedCopyFileList(rootList: Array<UsbFile>) :List<UsbFile> {
        val needCopyFileList = mutableListOf<UsbFile>()
        rootList.forEach { usbFile ->
            if (usbFile.isDirectory && isEmuDir(usbFile)) {
                getGameExt(usbFile).let { ext ->
                    usbFile.listFiles().forEach { file ->
                        // ext is a "|"-separated list of exact extensions, matched in any case
                        if ( !file.isDirectory && ext.split("|").contains(FileUtils.getFileExtension(file.name).lowercase(Locale.ROOT))) {
                            needCopyFileList.add(file)
                        }
                    }
                }
            }
        }
        return needCopyFileList
    }

    private fun copyToPrivateDir(needCopyFileList: List<UsbFile>) {
        // Nothing to copy means no request is made; the earlier imports are posted.
        if (needCopyFileList.isEmpty()) {
            mScanGameResultLiveData.postValue(SaveLocalGameListUtils.getLocalGameList())
            return
        }
        // An entry is added only after its copy and hash succeed.
        val localGameList = mutableListOf<LocalGameEntity>()
        needCopyFileList.forEach { usbFile ->
            // One folder per emulator, so same-named files of two systems stay apart.
            val desFile = File(File(DownloadHelper.getImportUrl(), usbFile.parent!!.name).apply { mkdirs() }, usbFile.name)
            // use closes both streams even when the copy throws, and the throw then reaches
            // coroutineExceptionHandler.
            BufferedInputStream(UsbFileInputStream(usbFile)).use { input ->
                desFile.outputStream().use { output ->
                    input.copyTo(output)
                    Log.e("TAG", "copyToPrivateDir: Copy Complete")
                }
            }
            // The hash is taken from the copy on disk, not from the USB file.
            val md5 = FileUtils.file2MD5(desFile)
            localGameList.add(
                LocalGameEntity(md5, usbFile.parent!!.name, desFile.name, desFile.absolutePath,usbFile.length)
            )
        }
        // The request is asynchronous, so saving happens later in one of its callbacks.
        getEmuIconList(localGameList)
    }

    /**
     * 获取模拟器列表 icon
     */
    private fun getEmuIconList(localGameList: List<LocalGameEntity>) {
        EasyHttp.post(this).api(ConditionOpt2Api())
            .request(object : OnHttpListener<BaseResponse<List<GameEmuTypeBean>>> {
                override fun onHttpSuccess(result: BaseResponse<List<GameEmuTypeBean>>) {
                    // If data is null or empty, no cover images are set, but the games are still
                    // saved.
                    result.data?.let { list ->
                        if (list.isNotEmpty()) {
                            // Icons come from the group named "emulator_type". A game from the
                            // "PSP" folder gets the iconUrlText of the entry whose emulatorName is
                            // "PSP", or null if there is none.
                            val emuList = list.firstOrNull { it.name == "emulator_type" }?.data
                            localGameList.forEach {
                                it.coverImage = emuList?.find { emuEntity->
                                    emuEntity.emulatorName == it.emuName
                                }?.iconUrlText
                            }
                        }
                    }
                    saveAndPost(localGameList)
                }

                // Without the icons the games are saved and listed all the same.
                override fun onHttpFail(e: Exception) = saveAndPost(localGameList)

            })
    }

    /** Saves the games with the earlier imports and posts them all; postValue works on any thread. */
    private fun saveAndPost(localGameList: List<LocalGameEntity>) {
        SaveLocalGameListUtils.setLocalGameList(localGameList)
        mScanGameResultLiveData.postValue(SaveLocalGameListUtils.getLocalGameList())
    }




    /**
     * Matching is exact and case-sensitive, so a folder named "gba" is ignored. Each accepted name
     * has its own extension list in getGameExt.
     */
    private fun isEmuDir(usbFile: UsbFile): Boolean =
        when (usbFile.name) {
            "DC",
            "FC",
            "MD",
            "PS",
            "GBA",
            "GBC",
            "N64",
            "NDS",
            "PSP",
            "SFC",
            "MAME",
            "ARCADE" -> true

            else -> false
        }

    /**
     * "zip" appears in every list, so any zip file inside any emulator folder gets imported.
     */
    private fun getGameExt(usbFile: UsbFile): String = when (usbFile.name) {
        "DC" -> "chd|cdi|iso|elf|bin|cue|gdi|lst|zip|dat|7z|m3u"
        "FC" -> "nes|fds|unf|unif|zip"
        "MD" -> "mdx|md|smd|gen|bin|cue|iso|sms|gg|sg|68k|chd|32x|zip"
        "PS" -> "bin|cue|img|mdf|pbp|toc|cbn|m3u|ccd|chd|exe|zip"
        "GBA" -> "dmg|gb|gbc|cgb|sgb|gba|bin|zip"
        "GBC" -> "gb|dmg|gbc|cgb|sgb|gbs|zip"
        "N64" -> "n64|v64|z64|bin|u1|ndd|zip"
        "NDS" -> "nds|bin|zip"
        "PSP" -> "elf|iso|cso|prx|pbp|zip"
        "SFC" -> "smc|fig|sfc|gd3|gd7|dx2|bsx|swc|bml|gb|gbc|bs|st|zip"
        "MAME" -> "zip|chd|7z|cmd"
        "ARCADE" -> "iso|zip|7z|cue|chd|cmd"
        else -> ""
    }
}
