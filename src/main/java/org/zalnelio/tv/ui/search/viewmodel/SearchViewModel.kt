/*
 * Runs the search screen's requests and holds their results as LiveData for the UI to observe.
 * searchGame and searchTopic post paged queries, each handing its listener a reference back to
 * this view model. The listener writes the response into the first-search or the regular LiveData
 * according to the flag passed in. Failures land in a separate error LiveData per search type.
 */
package org.zalnelio.tv.ui.search.viewmodel

import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp

import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.entity.GameListDataBean
import org.zalnelio.tv.entity.GameListResponseEntity
import org.zalnelio.tv.entity.TopicResponseEntity
import org.zalnelio.tv.http.api.GameListApi
import org.zalnelio.tv.http.api.TopicsApi

class SearchViewModel : BaseViewModel() {

    private val PAGE = 1
    /**
     * Nine results per page for both searches.
     */
    private val PAGE_SIZE = 9

    val mFirstSearchGameResultLiveData = MutableLiveData<GameListResponseEntity>()

    val mSearchGameResultLiveData = MutableLiveData<GameListResponseEntity>()

    val mSearchGameErrorLiveData = MutableLiveData<Exception>()

    val mFirstSearchTopicResultLiveData = MutableLiveData<TopicResponseEntity>()

    val mSearchTopicResultLiveData = MutableLiveData<TopicResponseEntity>()

    val mSearchTopicErrorLiveData = MutableLiveData<Exception>()

    val mShareLiveData = MutableLiveData<List<GameListDataBean?>?>()

    /**
     * Page defaults to 1 and isFirstSearch to false, so a plain call fills
     * mSearchGameResultLiveData.
     */
    fun searchGame(gameName: String, page: Int = PAGE, isFirstSearch: Boolean = false) {
        EasyHttp.post(this)
            .api(GameListApi(page, PAGE_SIZE, gameName))
            .request(
                SearchGameHttpListener(
                    { mSearchGameErrorLiveData.value = it },
                    isFirstSearch = isFirstSearch,
                    viewModel = this
                )
            )
    }

    /**
     * Same flow as searchGame, but against the topics API and the topic LiveData.
     */
    fun searchTopic(topicName: String, page: Int = PAGE, isFirstSearch: Boolean = false) {
        EasyHttp.post(this)
            .api(TopicsApi(page, PAGE_SIZE, topicName))
            .request(
                SearchTopicHttpListener(
                    { mSearchTopicErrorLiveData.value = it },
                    isFirstSearch = isFirstSearch,
                    viewModel = this
                )
            )
    }

    /**
     * 获取新分享数据
     */
    fun getNewShareData() {
        // Asks for page 1 with 6 of the shared games; a failure posts null, as missing data does.
        EasyHttp.post(this)
            .api(GameListApi(PAGE, 6, isShare = 1))
            .request(NewShareHttpListener({ mShareLiveData.value = null }, viewModel = this))
    }

}
