/*
 * Loads a game's details from the server and reads its local download state, publishing each
 * result through its own LiveData for the screen to observe. getGameDetails posts a GameDetailsApi
 * request. On success it publishes the response data, and on failure it publishes the exception on
 * a separate LiveData, so observers must watch both.
 */
package org.zalnelio.tv.ui.gamedetails.viewmodel

import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import okhttp3.Call
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.download.DownloadBean
import org.zalnelio.tv.download.DownloadHelper
import org.zalnelio.tv.entity.GameDetailsEntity
import org.zalnelio.tv.http.api.GameDetailsApi
import org.zalnelio.tv.http.model.BaseResponse

class GameDetailsViewModel : BaseViewModel() {
    val mGameDetailsLiveData = MutableLiveData<GameDetailsEntity>()
    val mGameDetailsErrorLiveData = MutableLiveData<Exception>()
    val mGameDownloadStateLiveData = MutableLiveData<DownloadBean>()

    fun getGameDetails(gameUid: String) {
        EasyHttp.post(this)
            .api(GameDetailsApi(gameUid))
            .request(object : OnHttpListener<BaseResponse<GameDetailsEntity>> {
                override fun onHttpSuccess(result: BaseResponse<GameDetailsEntity>) {
                    mGameDetailsLiveData.value = result.data
                }

                override fun onHttpFail(e: Exception) {
                    mGameDetailsErrorLiveData.value = e
                }

                // The start and end callbacks are left empty, so only the success and failure
                // callbacks change any state.
                override fun onHttpStart(call: Call?) {
                }

                override fun onHttpEnd(call: Call?) {
                }
            })
    }

    fun getGameDownloadState(gameUid: String) {
        // Reads the stored download record at once, without a network request.
        mGameDownloadStateLiveData.value = DownloadHelper.getDownloadBean(gameUid)
    }
}
