/*
 * Loads the recommend screen's banners and game sections with two independent POST requests, each
 * publishing its data on its own LiveData. The two requests share the mEndStep counter, and
 * mEndLiveData fires only after both have reached onHttpEnd. Both fetch methods must therefore be
 * called for each refresh. getDownloadList works locally, reading the played-games list instead of
 * the network.
 */
package org.zalnelio.tv.ui.recommend.viewmodel

import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import okhttp3.Call
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.download.DownloadBean
import org.zalnelio.tv.entity.HomeBannerResponseEntity
import org.zalnelio.tv.entity.HomeSectionResponseEntity
import org.zalnelio.tv.http.api.HomeBannerApi
import org.zalnelio.tv.http.api.HomeGameSectionApi
import org.zalnelio.tv.http.model.BaseResponse
import org.zalnelio.tv.utils.UserInfoUtils

class RecommendViewModel : BaseViewModel() {

    /**
     * Counts onHttpEnd callbacks from either request since the last reset, staying at 0 or 1
     * between pairs.
     */
    private var mEndStep: Int = 0
    val mBannerLiveData = MutableLiveData<HomeBannerResponseEntity>()
    val mSectionLiveData = MutableLiveData<HomeSectionResponseEntity>()
    val mEndLiveData = MutableLiveData<Unit>()

    fun getBannerData() {
        EasyHttp.post(this)
            .api(HomeBannerApi())
            .request(object : OnHttpListener<BaseResponse<HomeBannerResponseEntity>> {
                override fun onHttpSuccess(result: BaseResponse<HomeBannerResponseEntity>) {
                    mBannerLiveData.value = result.data
                }

                // Failures are ignored here
                override fun onHttpFail(e: Exception) {
                }

                // Signals the end once both the banner and the section requests have finished
                override fun onHttpEnd(call: Call) {
                    // Example: the first request to end raises the count to 1 and nothing fires.
                    // The second raises it to 2, fires mEndLiveData and resets the count to 0 for
                    // the next pair.
                    if (++mEndStep >= 2) {
                        mEndLiveData.value = Unit
                        mEndStep = 0
                    }
                }
            })
    }

    fun getHomeSectionData() {
        EasyHttp.post(this)
            .api(HomeGameSectionApi())
            .request(object : OnHttpListener<BaseResponse<HomeSectionResponseEntity>> {
                override fun onHttpSuccess(result: BaseResponse<HomeSectionResponseEntity>) {
                    mSectionLiveData.value = result.data
                }

                // Failures are ignored here
                override fun onHttpFail(e: Exception) {
                }

                // Signals the end once both the banner and the section requests have finished
                override fun onHttpEnd(call: Call) {
                    if (++mEndStep >= 2) {
                        mEndLiveData.value = Unit
                        mEndStep = 0
                    }
                }
            })
    }

    fun getDownloadList(): List<DownloadBean>? {
        val gamesPlayedList = UserInfoUtils.gamesPlayedList
        if (gamesPlayedList.isNullOrEmpty()) return null
        // Takes at most the last ten entries, last one first: twelve entries e1 to e12 give e12
        // down to e3.
        return gamesPlayedList.takeLast(10).reversed()
    }
}
