/*
 * Hands out one cached Retrofit proxy per API interface, created on first request: ProjectApi from
 * NetWorkManager.getRetrofit, OnlineHostApi from getOnlineHostRetrofit and GameNameApi from
 * getRetrofitV1, so each uses its own Retrofit setup.
 */
package com.example.gamelibrary.http;

import com.example.gamelibrary.http.api.GameNameApi;
import com.example.gamelibrary.http.api.OnlineHostApi;
import com.example.gamelibrary.http.api.ProjectApi;

public class ApiService {
    private static ProjectApi projectApi;
    private static OnlineHostApi hostApi;
    private static GameNameApi gameNameApi;

    public static ProjectApi getProjectApi() {
        // The proxy is built once and reused; later calls never consult getRetrofit again.
        if (projectApi == null) {
            projectApi = NetWorkManager.getRetrofit().create(ProjectApi.class);
        }
        return projectApi;
    }

    public static OnlineHostApi getOnlineHostApi() {
        if (hostApi == null) {
            hostApi = NetWorkManager.getOnlineHostRetrofit().create(OnlineHostApi.class);
        }
        return hostApi;
    }

    public static GameNameApi getGameNameApi() {
        if (gameNameApi == null) {
            gameNameApi = NetWorkManager.getRetrofitV1().create(GameNameApi.class);
        }
        return gameNameApi;
    }
}
