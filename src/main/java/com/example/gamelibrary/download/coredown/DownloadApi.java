/*
 * Defines Retrofit streaming GET calls that take an absolute URL, so the response body is read as
 * a stream rather than fully buffered.
 */
package com.example.gamelibrary.download.coredown;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    /**
     * 断点续传下载接口
     *
     * @param range 断点区间
     * @param url   下载地址
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);


    /**
     * Sends no Range header and always fetches the whole file.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downLoad(@Url String url);

}
