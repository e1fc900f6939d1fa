// Stand-in for EasyHttp (com.hjq.http), which no registry serves: only the members this project calls.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig.with(...).into() has not been called");
        }
        return sConfig;
    }

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private IRequestInterceptor mInterceptor;
    private boolean mLogEnabled;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    /** Makes this the configuration every later request uses; server and handler are required. */
    public void into() {
        if (mClient == null || mServer == null || mHandler == null) {
            throw new IllegalArgumentException("client, server and handler must be set");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public IRequestInterceptor getInterceptor() {
        return mInterceptor;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }
}
