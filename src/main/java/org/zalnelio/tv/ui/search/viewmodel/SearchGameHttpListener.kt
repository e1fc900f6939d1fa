/*
 * Receives a game search response and stores it in one of two view model LiveData, chosen by
 * isFirstSearch; failure, start and end only call the optional callbacks.
 */
package org.zalnelio.tv.ui.search.viewmodel

import com.hjq.http.listener.OnHttpListener

import okhttp3.Call

import org.zalnelio.tv.entity.GameListResponseEntity
import org.zalnelio.tv.http.model.BaseResponse

class SearchGameHttpListener(
    private val error: ((Exception) -> Unit)? = null,
    private val start: (() -> Unit)? = null,
    private val end: (() -> Unit)? = null,
    private val isFirstSearch: Boolean,
    private val viewModel: SearchViewModel
) : OnHttpListener<BaseResponse<GameListResponseEntity>> {

    override fun onHttpSuccess(result: BaseResponse<GameListResponseEntity>) {
        // A response with null data changes neither LiveData, so observers hear nothing for it.
        result.data?.let {
            // True goes to the first-search LiveData, false to the regular one.
            if (isFirstSearch) {
                viewModel.mFirstSearchGameResultLiveData.value = it
            } else {
                viewModel.mSearchGameResultLiveData.value = it
            }
        }
    }

    override fun onHttpFail(e: Exception) {
        error?.invoke(e)
    }

    override fun onHttpStart(call: Call?) {
        start?.invoke()
    }

    override fun onHttpEnd(call: Call?) {
        end?.invoke()
    }
}
