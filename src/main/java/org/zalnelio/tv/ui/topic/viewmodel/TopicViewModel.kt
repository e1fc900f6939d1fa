/*
 * Requests one page of topics over HTTP and publishes the response data in mLiveData for
 * observers.
 */
package org.zalnelio.tv.ui.topic.viewmodel

import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import okhttp3.Call
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.entity.TopicResponseEntity
import org.zalnelio.tv.http.api.TopicsApi
import org.zalnelio.tv.http.model.BaseResponse

class TopicViewModel : BaseViewModel() {
    val mLiveData = MutableLiveData<TopicResponseEntity>()

    fun getTopics(page: Int) {
        // On failure nothing is posted, so the last loaded page stays in mLiveData.
        EasyHttp.post(this)
            .api(TopicsApi(page))
            .request(object : OnHttpListener<BaseResponse<TopicResponseEntity>> {
                override fun onHttpSuccess(result: BaseResponse<TopicResponseEntity>) {
                    // Setting value directly requires this callback to run on the main thread.
                    // Each page replaces the previous value instead of appending to it.
                    mLiveData.value = result.data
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
