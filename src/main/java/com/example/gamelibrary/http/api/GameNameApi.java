/*
 * Declares one Retrofit GET of game/allGameName, emitting the body as a list of fastjson
 * JSONObjects.
 */
package com.example.gamelibrary.http.api;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface GameNameApi {

    @GET("game/allGameName")
    Observable<List<JSONObject>> getAllGameName();
}
