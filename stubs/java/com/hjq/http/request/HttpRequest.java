// Stand-in for EasyHttp (com.hjq.http), which no registry serves: only the members this project calls.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the api object's non-null fields (named by their field name or @HttpRename) as a form
 * POST to server host + api path. The listener's type argument is the type the handler parses to;
 * results come on the main thread, and none once the owner is destroyed.
 */
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        Handler main = new Handler(Looper.getMainLooper());
        Type type = successType(listener.getClass());
        Call call = config.getClient().newCall(createRequest(config));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (isAlive()) {
                callback.onHttpStart(call);
            }
        } else {
            main.post(() -> {
                if (isAlive()) {
                    callback.onHttpStart(call);
                }
            });
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(config, main, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    result = config.getHandler().requestSuccess(HttpRequest.this, response, type);
                } catch (Exception e) {
                    fail(config, main, callback, call, e);
                    return;
                } finally {
                    response.close();
                }
                main.post(() -> {
                    if (isAlive()) {
                        callback.onHttpSuccess(result);
                        callback.onHttpEnd(call);
                    }
                });
            }
        });
    }

    private void fail(EasyConfig config, Handler main, OnHttpListener<Object> callback, Call call, Exception e) {
        Exception mapped = config.getHandler().requestFail(this, e);
        main.post(() -> {
            if (isAlive()) {
                callback.onHttpFail(mapped);
                callback.onHttpEnd(call);
            }
        });
    }

    /**
     * A destroyed owner only silences the callbacks in this stub and the call runs to its end,
     * while EasyHttp also cancels the owner's calls when it is destroyed.
     */
    private boolean isAlive() {
        return mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** A bad host or an unreadable field is a setup error and throws here, before any callback. */
    private Request createRequest(EasyConfig config) {
        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Class<?> c = mRequestApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(mRequestApi);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value != null) {
                    HttpRename rename = field.getAnnotation(HttpRename.class);
                    params.getParams().put(rename != null ? rename.value() : field.getName(), value);
                }
            }
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            Object value = entry.getValue();
            for (Object item : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
                if (item != null) {
                    body.add(entry.getKey(), String.valueOf(item));
                }
            }
        }
        String host = config.getServer().getHost();
        String api = mRequestApi.getApi();
        String url = host.endsWith("/") && api.startsWith("/") ? host + api.substring(1) : host + api;
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", "POST " + url + " " + params.getParams());
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /** X of the OnHttpListener<X> the listener's class (or a superclass) implements. */
    private static Type successType(Class<?> listenerClass) {
        for (Class<?> c = listenerClass; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return argument instanceof TypeVariable ? Object.class : argument;
                }
            }
        }
        return Object.class;
    }
}
