package com.example.gamelibrary.download.coredown;

import java.io.File;

/**
 * <pre>
 *     desc   : 类似观察者模式
 * </pre>
 */
public interface DownloadCallBack {
    /**
     * 下载进度
     *
     * @param downloadInfo
     */
    void onProgress(DownloadInfo downloadInfo);

    /**
     * 下载完成
     *
     * @param file
     */
    void onCompleted(File file);

    /**
     * 下载异常
     *
     * @param e
     */
    void onError(Throwable e);
}
