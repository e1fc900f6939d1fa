/*
 * Forwards the new-share request's outcome. The list inside a successful response is written
 * straight into the view model's share LiveData, while failure, start and end only call the
 * optional callbacks given at construction.
 */
package org.zalnelio.tv.ui.search.viewmodel

import com.hjq.http.listener.OnHttpListener

import okhttp3.Call

import org.zalnelio.tv.entity.GameListResponseEntity
import org.zalnelio.tv.http.model.BaseResponse

/**
 * SearchViewModel passes only error.
 */
class NewShareHttpListener(
    private val error: ((Exception) -> Unit)? = null,
    private val start: (() -> Unit)? = null,
    private val end: (() -> Unit)? = null,
    private val viewModel: SearchViewModel
) : OnHttpListener<BaseResponse<GameListResponseEntity>> {

    override fun onHttpSuccess(result: BaseResponse<GameListResponseEntity>) {
        // A response without data writes null.
        viewModel.mShareLiveData.value = result.data?.list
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
