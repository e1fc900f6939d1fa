/*
 * Declares one Retrofit GET of the relative path list, emitting a fastjson JSONArray.
 */
package com.example.gamelibrary.http.api;

import com.alibaba.fastjson.JSONArray;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface OnlineHostApi {
    @GET("list")
    Observable<JSONArray> getHostList();

}
