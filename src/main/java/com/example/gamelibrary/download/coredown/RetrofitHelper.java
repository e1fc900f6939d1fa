/*
 * Builds one Retrofit lazily, on the first getInstance, for download services. It uses OkHttp with
 * 30 s connect and 60 s read timeouts, the HOST interceptor so api.host reroutes downloads too,
 * and the RxJava2 adapter. No converter factory is added, so service methods are limited to
 * Retrofit's built-in body types such as ResponseBody.
 */
package com.example.gamelibrary.download.coredown;

import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.http.NetWorkManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit for downloads: every call gives a full URL and gets the raw body back.
 */
public class RetrofitHelper {
    /**
     * volatile lets the double-checked lock publish a fully built instance to threads that skip
     * the lock.
     */
    private static volatile RetrofitHelper sInstance;
    private final Retrofit mRetrofit;

    private RetrofitHelper() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(NetWorkManager.HOST)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_API_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitHelper getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitHelper.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitHelper();
                }
            }
        }
        return sInstance;
    }

    public <T> T getApiService(Class<T> service) {
        // create returns a new proxy on each call; callers may keep it.
        return mRetrofit.create(service);
    }
}
