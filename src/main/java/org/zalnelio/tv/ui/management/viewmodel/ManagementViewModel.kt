/*
 * Supplies the management screen with three LiveData lists: unfinished downloads, completed
 * downloads, and local games wrapped as DownloadBean. Both download lists are read on the IO
 * dispatcher and posted back. The local list is read on the calling thread and assigned directly,
 * so that call belongs on the main thread.
 */
package org.zalnelio.tv.ui.management.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.example.gamelibrary.utils.SaveLocalGameListUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.download.DownloadBean
import org.zalnelio.tv.download.DownloadConst
import org.zalnelio.tv.download.DownloadHelper

class ManagementViewModel : BaseViewModel() {

    val mDownloadingListLiveData = MutableLiveData<List<DownloadBean>?>()

    val mDownloadedListLiveData = MutableLiveData<List<DownloadBean>?>()

    val mLocalGameListLiveData = MutableLiveData<List<DownloadBean>?>()

    fun getDownloadingList() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Any failure becomes null, so observers see the same null for an error as for
                // missing data.
                val downloadingList = runCatching {
                    DownloadHelper.getUncompletedDownloadList()
                }.getOrNull()
                mDownloadingListLiveData.postValue(downloadingList)
            }
        }
    }

    fun getDownloadedList() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val downloadedList = runCatching {
                    DownloadHelper.getDownloadBeanListByType(DownloadConst.COMPLETE)
                }.getOrNull()
                mDownloadedListLiveData.postValue(downloadedList)
            }
        }
    }

    fun getLocalGameList() {
        val localGameList = SaveLocalGameListUtils.getLocalGameList()
        // An empty local list is also published as null rather than as an empty list.
        if (localGameList.isNullOrEmpty()) {
            mLocalGameListLiveData.value = null
        } else {
            val downloadList = mutableListOf<DownloadBean>()
            localGameList.forEach {
                // Each wrapper sets only the local game entity, which makes the content adapter
                // take its local-game branch for these rows.
                downloadList.add(
                    DownloadBean(localGameEntity = it)
                )
            }
            mLocalGameListLiveData.value = downloadList
        }
    }

}
