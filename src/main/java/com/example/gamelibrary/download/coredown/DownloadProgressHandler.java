/*
 * Moves download callbacks onto the main thread: each post method queues onProgress, onCompleted
 * or onError on a main-looper Handler, so they run in the order posted, after the io thread has
 * moved on.
 */
package com.example.gamelibrary.download.coredown;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Callbacks of a download, always run on the main thread.
 */
public abstract class DownloadProgressHandler implements DownloadCallBack {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    void postProgress(DownloadInfo info) {
        mHandler.post(() -> onProgress(info));
    }

    void postCompleted(File file) {
        mHandler.post(() -> onCompleted(file));
    }

    void postError(Throwable e) {
        mHandler.post(() -> onError(e));
    }
}
