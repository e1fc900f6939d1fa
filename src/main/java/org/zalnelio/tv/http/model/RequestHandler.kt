/*
 * Response handling for the http library. requestSuccess checks, in this order, the HTTP status,
 * an empty body, the JSON parse and the envelope code, and throws an HttpException with a resource
 * text at the first failure. requestFail maps an exception to an HttpException with a message
 * ready to show, returning one that is already an HttpException unchanged.
 */
package org.zalnelio.tv.http.model

import android.app.Application
import com.google.gson.JsonParseException
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.config.IRequestHandler
import com.hjq.http.request.HttpRequest
import okhttp3.Response
import org.zalnelio.tv.R
import org.zalnelio.tv.app.AppApplication
import java.io.IOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Parses a response body into the listener's type and turns every failure into an exception
 * whose message is one of the http_* texts (or the server's msg).
 */
class RequestHandler(private val application: Application) : IRequestHandler {

    override fun requestSuccess(httpRequest: HttpRequest<*>, response: Response, type: Type): Any {
        if (!response.isSuccessful) {
            // 401 gets the token text; any other non-2xx status, e.g. 500, gives the response
            // error text followed by " (500)".
            val id = if (response.code() == 401) R.string.http_token_error else R.string.http_response_error
            throw HttpException(application.getString(id) + " (" + response.code() + ")")
        }
        // string() reads the whole body; a missing body and an empty one both end as
        // http_response_null.
        val text = response.body()?.string()
        if (text.isNullOrEmpty()) {
            throw HttpException(application.getString(R.string.http_response_null))
        }
        // Gson returns null for the JSON text "null", which also ends as http_response_null.
        val result: Any = GsonFactory.getSingletonGson().fromJson<Any?>(text, type)
            ?: throw HttpException(application.getString(R.string.http_response_null))
        // Only an envelope is checked: code 0 with msg "bad token" throws "bad token", and a null
        // msg falls back to http_response_error; any other type is returned as parsed.
        if (result is BaseResponse<*> && result.code != 1) {
            throw HttpException(result.msg ?: application.getString(R.string.http_response_error))
        }
        return result
    }

    override fun requestFail(httpRequest: HttpRequest<*>, e: Exception): Exception {
        // Branch order matters: SocketTimeoutException, UnknownHostException and ConnectException
        // are all IOExceptions, so they must be matched before the IOException branch.
        val id = when (e) {
            is HttpException -> return e
            is SocketTimeoutException -> R.string.http_server_out_time
            is UnknownHostException, is ConnectException ->
                if (AppApplication.netWorkError) R.string.http_network_error else R.string.http_server_error
            is JsonParseException -> R.string.http_data_explain_error
            // OkHttp reports a cancelled call as an IOException with this message.
            is IOException -> if (e.message == "Canceled") R.string.http_request_cancel else R.string.http_network_error
            else -> R.string.http_unknown_error
        }
        // The original exception is kept as the cause.
        return HttpException(application.getString(id), e)
    }

    /** A failure whose message is ready to show. */
    private class HttpException(message: String, cause: Throwable? = null) : Exception(message, cause)
}
