/*
 * Fetches one page of a topic's games over HTTP and publishes the response data through
 * mTopicDetailLiveData for the screen to observe.
 */
package org.zalnelio.tv.ui.topic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import okhttp3.Call
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.entity.GameListResponseEntity
import org.zalnelio.tv.http.api.TopicsDetailsApi
import org.zalnelio.tv.http.model.BaseResponse

class TopicDetailViewModel : BaseViewModel() {
    val mTopicDetailLiveData = MutableLiveData<GameListResponseEntity>()

    fun getTopicsDetails(page: Int, topicsUid: String?) {
        // A failed request leaves mTopicDetailLiveData unchanged, so observers get no signal of
        // the error.
        EasyHttp.post(this)
            .api(TopicsDetailsApi(page, topicUid = topicsUid))
            .request(object : OnHttpListener<BaseResponse<GameListResponseEntity>> {
                override fun onHttpSuccess(result: BaseResponse<GameListResponseEntity>) {
                    // Each success replaces the whole value, so a caller paging through results
                    // must merge the pages itself.
                    mTopicDetailLiveData.value = result.data
                }

                // 不处理失败、开始和结束回调
                override fun onHttpFail(e: Exception) {
                }

                override fun onHttpStart(call: Call) {
                }

                override fun onHttpEnd(call: Call) {
                }
            })
    }
}
