// Stand-in for EasyHttp (com.hjq.http), which no registry serves: only the members this project calls.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Turns the response into an object of the listener's type; called off the main thread. */
    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** Maps a failure to the exception handed to the listener. */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
