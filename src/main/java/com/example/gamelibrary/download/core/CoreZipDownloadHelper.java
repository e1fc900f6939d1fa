/*
 * Downloads an emulator core ZIP and unpacks it into the libretro core folder, then reports the
 * outcome through a single boolean callback. A process-wide singleton fixes the ZIP cache folder
 * under the external files directory when it is first built. Each request gets its file name from
 * the last segment of the URL. If that ZIP is already cached, no download happens and the helper
 * only unzips when the core is missing. Otherwise the file is streamed into the cache and the same
 * check-and-unzip step runs when the download completes.
 */
package com.example.gamelibrary.download.core;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.example.gamelibrary.R;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.download.coredown.DownloadApi;
import com.example.gamelibrary.download.coredown.DownloadInfo;
import com.example.gamelibrary.download.coredown.DownloadProgressHandler;
import com.example.gamelibrary.download.coredown.FileDownloader;
import com.example.gamelibrary.download.coredown.RetrofitHelper;
import com.example.gamelibrary.utils.FileUtils;
import com.hjq.toast.Toaster;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.ResponseBody;

public class CoreZipDownloadHelper {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile CoreZipDownloadHelper sInstance;
    private static final String TAG = "CoreZipDownloadHelper";

    private Context mContext;

    /**
     * Set once in the constructor; every ZIP is cached and looked up in this one folder.
     */
    private String DOWNLOAD_ZIP_PATH = ""; //ZIP下载文件夹
    private CoreZipDownloadHelper(Context context){
        mContext = context;

        DOWNLOAD_ZIP_PATH = Constants.EXTERNAL_FILES_DIR + "/coreZip";

        Log.i(TAG,"zipUrl:"+DOWNLOAD_ZIP_PATH);

        File file = new File(DOWNLOAD_ZIP_PATH);
        if (!file.exists()){
            Log.i(TAG,"游戏核心ZIP下载目录："+ file.mkdir());
        }
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static CoreZipDownloadHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CoreZipDownloadHelper.class) {
                if (sInstance == null) {
                    sInstance = new CoreZipDownloadHelper(context);
                }
            }
        }
        return sInstance;
    }


    /**
     * Both the cached path and the download path end in the same step: unzip if the core is
     * missing, otherwise report success at once.
     */
    public void downloadCoreZip(final Context context, String coreZipUrl,final DownloadListener downloadListener){

        // The target core folder comes from the "libretro_path" preference and falls back to a
        // "cores" folder inside the app data directory.
        String corePath = PreferenceManager.getDefaultSharedPreferences(context).getString("libretro_path", context.getApplicationInfo().dataDir + "/cores/");

        Observable<ResponseBody> observable = RetrofitHelper.getInstance().getApiService(DownloadApi.class).downLoad(coreZipUrl);

        Log.i(TAG,"ZIP下载地址："+coreZipUrl);
        // Takes the text after the final slash, so "a/b/snes_core.zip" gives "snes_core.zip"; with
        // no slash, lastIndex is -1 and the whole URL is used.
        int lastIndex = coreZipUrl.lastIndexOf("/");
        final String zipName = coreZipUrl.substring(lastIndex+1);
        final File zipFile = new File(DOWNLOAD_ZIP_PATH + File.separator +  zipName);
        if (zipFile.exists()){
            Log.i(TAG,"ZIP文件已存在");
            if (!FileUtils.isCoreFileExist(context,corePath,zipName)){
                Log.i(TAG,"核心不存在");
                boolean unzipResult =  FileUtils.unzip(zipFile.getPath(),corePath);
                if (unzipResult){
                    //解压成功 回调操作core的业务
                    downloadListener.onFinish(true);
                }else {
                    Toaster.showShort(R.string.download_fail);
                    // Deletes the bad ZIP so the next call downloads it again instead of reusing
                    // it.
                    zipFile.delete();
                    downloadListener.onFinish(false);
                }

            }else {
                Log.i(TAG,"核心已存在");
                downloadListener.onFinish(true);
            }
            // Returns early so a cached ZIP is never downloaded again.
            return;
        }

        Toaster.showShort(R.string.downloading_wait);
        // Saves into the cache folder under zipName, so the zipFile path built above points at the
        // downloaded file.
        FileDownloader.downloadFile(observable, DOWNLOAD_ZIP_PATH, zipName, new DownloadProgressHandler() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                Log.i(TAG, "当前核心下载进度：\n" +
                        "进度：" + downloadInfo.getProgress() + "\n" +
                        "文件大小：" + downloadInfo.getFileSize() + "\n" +
                        "速度：" + downloadInfo.getSpeed() + "\n" +
                        "用时：" + downloadInfo.getUsedTime());
            }

            // Unzips from zipFile, built before the download, and does not use the file argument.
            @Override
            public void onCompleted(File file) {
                Toaster.showShort(R.string.download_complete);
                //判断核心是否存在

                if (!FileUtils.isCoreFileExist(context,corePath,zipName)){
                    Log.i(TAG,"核心不存在");

                    boolean unzipResult =  FileUtils.unzip(zipFile.getPath(),corePath);
                    if (unzipResult){
                        //解压成功 回调操作core的业务
                        downloadListener.onFinish(true);
                    }else {
                        Toaster.showShort(R.string.download_fail);
                        zipFile.delete();
                        downloadListener.onFinish(false);
                    }
                }else {
                    Log.i(TAG,"核心已存在");
                    downloadListener.onFinish(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The listener gets false here just as it does on an unzip failure.
                Toaster.showShort("下载文件异常:"+e.getMessage());
                downloadListener.onFinish(false);
            }

        });
    }

    /**
     * onFinish gets true when the core was already there or unzipped, and false otherwise.
     */
    public interface  DownloadListener{
        void onFinish(boolean success);
    }
}
