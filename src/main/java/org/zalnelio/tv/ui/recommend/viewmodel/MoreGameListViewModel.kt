/*
 * Fetches one page of games for a section with a POST request and publishes the response's data on
 * mMoreGameListLiveData for observers.
 */
package org.zalnelio.tv.ui.recommend.viewmodel

import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.entity.GameListResponseEntity
import org.zalnelio.tv.http.api.HomeGameListApi
import org.zalnelio.tv.http.model.BaseResponse

class MoreGameListViewModel : BaseViewModel() {

    val mMoreGameListLiveData = MutableLiveData<GameListResponseEntity>()

    fun getHomeGameList(page: Int, sectionUid: Int) {
        // The function takes page first, but HomeGameListApi receives sectionUid first; keep that
        // order when changing either signature.
        EasyHttp.post(this)
            .api(HomeGameListApi(sectionUid, page))
            .request(object : OnHttpListener<BaseResponse<GameListResponseEntity>> {
                override fun onHttpSuccess(result: BaseResponse<GameListResponseEntity>) {
                    // setValue is used, so this callback must run on the main thread.
                    mMoreGameListLiveData.value = result.data
                }

                // Failures are ignored here
                override fun onHttpFail(e: Exception) {
                }
            })
    }
}
