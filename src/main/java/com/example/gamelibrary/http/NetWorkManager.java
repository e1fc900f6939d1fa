/*
 * Creates three cached Retrofit clients, for the API, game-name and online-host base URLs. Each
 * getter is synchronized on the class and builds its client once. Each client gets its own OkHttp
 * with 30 s connect and read timeouts, the HOST interceptor and the RxJava2 adapter. The envelope
 * flag picks the converter: the first two decode through LoginInvalidResponseBodyConverter, the
 * online host through fastjson. host() is a plain URL rewrite that HOST runs on every request and
 * other code may call directly.
 */
package com.example.gamelibrary.http;

import com.alibaba.fastjson.JSON;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.http.converter.LoginInvalidResponseBodyConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The three Retrofit instances. The API hosts answer {code, msg, data}; the lobby answers plain
 * JSON. The system property api.host (e.g. http://127.0.0.1:8080) replaces scheme, host and port
 * of each request (HOST) and of the URLs other code fetches (host).
 */
public class NetWorkManager {
    /**
     * The request is rebuilt with only its URL changed, so method, headers and body pass through.
     * With api.host unset the URL stays the same.
     */
    public static final Interceptor HOST =
            chain -> chain.proceed(chain.request().newBuilder().url(host(chain.request().url().toString())).build());
    private static Retrofit retrofit;
    private static Retrofit retrofitV1;
    private static Retrofit onlineHostRetrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = create(Constants.BASE_API_URL, true);
        }
        return retrofit;
    }

    public static synchronized Retrofit getRetrofitV1() {
        if (retrofitV1 == null) {
            retrofitV1 = create(Constants.BASE_GAME_NAME_URL, true);
        }
        return retrofitV1;
    }

    public static synchronized Retrofit getOnlineHostRetrofit() {
        if (onlineHostRetrofit == null) {
            onlineHostRetrofit = create(Constants.ONLINE_HOST_URL, false);
        }
        return onlineHostRetrofit;
    }

    /**
     * envelope is true for the two API clients and false for the online host; it only decides
     * which converter the factory hands out.
     */
    private static Retrofit create(String baseUrl, boolean envelope) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(HOST)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new ResponseConverterFactory(envelope))
                .build();
    }

    public static String host(String url) {
        // The property is read on every call, so setting it at runtime reroutes later requests
        // without rebuilding any client.
        String apiHost = System.getProperty("api.host");
        if (apiHost == null || apiHost.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.get(apiHost);
        // Only scheme, host and port are swapped; path, query and fragment stay. If api.host names
        // no port, HttpUrl gives the scheme's default, 80 or 443.
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /**
     * String results get the raw body. Others are read from the envelope, or as plain JSON.
     */
    private static class ResponseConverterFactory extends Converter.Factory {
        /**
         * One Gson per factory, shared by every converter it makes; Gson caches the adapter for
         * each type.
         */
        private final Gson gson = new Gson();
        private final boolean envelope;

        ResponseConverterFactory(boolean envelope) {
            this.envelope = envelope;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // A String return type gets the whole body as text in both modes, with no JSON
            // parsing.
            if (type == String.class) {
                return ResponseBody::string;
            }
            if (!envelope) {
                return body -> JSON.parseObject(body.string(), type);
            }
            return new LoginInvalidResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)));
        }
    }
}
