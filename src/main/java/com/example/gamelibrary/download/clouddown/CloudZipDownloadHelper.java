/*
 * Downloads cloud save archives as zip files into a stateZip folder under the external files
 * directory and unpacks them into the states folder. downloadCloudZip serves the native cloud
 * list: it disables the triggering view during the download and calls DownloadListener after a
 * successful unzip. downloadWebPageCloudZip serves a web page: it pushes progress to JavaScript
 * and, after unpacking on a background thread, gives the unpacked file name to a LoadZipListener
 * on the UI thread. Before either path unpacks, entriesWithin checks that no zip entry resolves
 * outside the target folder. The single instance keeps the context and download folder from its
 * first creation.
 */
package com.example.gamelibrary.download.clouddown;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.R;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.download.coredown.DownloadApi;
import com.example.gamelibrary.download.coredown.DownloadInfo;
import com.example.gamelibrary.download.coredown.DownloadProgressHandler;
import com.example.gamelibrary.download.coredown.FileDownloader;
import com.example.gamelibrary.download.coredown.RetrofitHelper;
import com.example.gamelibrary.entity.CloudSlotEntity;
import com.example.gamelibrary.entity.SlotEntity;
import com.example.gamelibrary.listener.LoadZipListener;
import com.example.gamelibrary.utils.FileUtils;
import com.example.gamelibrary.utils.ThreadUtils;
import com.hjq.toast.Toaster;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.ResponseBody;

public class CloudZipDownloadHelper {

    private static final String TAG = "CloudZipDownloadHelper";
    /**
     * volatile works with the double-checked lock in getInstance so that another thread never sees
     * a partly built instance.
     */
    private static volatile CloudZipDownloadHelper sInstance;
    private Context mContext;
    private String DOWNLOAD_ZIP_PATH = "";

    /**
     * Only the first call's context is stored. Later calls return the existing instance and ignore
     * their argument.
     */
    public static CloudZipDownloadHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CloudZipDownloadHelper.class) {
                if (sInstance == null) {
                    sInstance = new CloudZipDownloadHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Constants.EXTERNAL_FILES_DIR must already be set, or the folder resolves to "/stateZip".
     * mkdir creates only the last level, so the parent directory must already exist.
     */
    private CloudZipDownloadHelper(Context context) {
        mContext = context;
        DOWNLOAD_ZIP_PATH = Constants.EXTERNAL_FILES_DIR + "/stateZip";
        Log.i(TAG, "zipUrl:" + DOWNLOAD_ZIP_PATH);
        File unZipFile = new File(DOWNLOAD_ZIP_PATH);
        if (!unZipFile.exists()) {
            boolean isMKDir = unZipFile.mkdir();
            Log.i(TAG, "云存档ZIP下载目录：" + isMKDir);
        }
    }

    /**
     * The zip is named from the game uid and the slot, so uid 42 with slot 3 gives 42_3.zip, and a
     * second download of the same slot writes to the same file. The view stays disabled until
     * completion or error, which blocks repeated taps.
     */
    public void downloadCloudZip(Activity context, View view, CloudSlotEntity item, DownloadListener listener) {
        Observable<ResponseBody> body = RetrofitHelper.getInstance().getApiService(DownloadApi.class).downLoad(item.getArchive_path_text());
        String zipName = item.getGame_uid() + "_" + item.getSlot() + ".zip";
        File saveFile = new File(DOWNLOAD_ZIP_PATH + File.separator + zipName);
        Toaster.showShort(R.string.downloading_wait);
        view.setEnabled(false);
        FileDownloader.downloadFile(body, DOWNLOAD_ZIP_PATH, zipName,
                new DownloadProgressHandler() {
                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        int progress = downloadInfo.getProgress();
                        String fileSize = downloadInfo.getFileSize();
                        String speed = downloadInfo.getSpeed();
                        int usedTime = downloadInfo.getUsedTime();
                        String progressLog = "当前云存档下载进度：\n" +
                                "进度：" + progress + "\n" +
                                "文件大小：" + fileSize + "\n" +
                                "速度：" + speed + "\n" +
                                "用时：" + usedTime;
                        Log.i(TAG, progressLog);
                    }

                    @Override
                    public void onCompleted(File file) {
                        Toaster.showShort(R.string.download_complete);
                        view.setEnabled(true);
                        // If any entry would land outside the states folder, the method returns
                        // without unpacking and without calling the listener.
                        String unZipStatePath = Constants.EXTERNAL_FILES_DIR + "/files/HappyChick/states";
                        if (!entriesWithin(saveFile, unZipStatePath)) {
                            Log.e(TAG, "zip entries outside target folder: " + saveFile.getPath());
                            return;
                        }
                        // listener.onSuccess fires only when ZipManager reports success. On
                        // failure the user sees the download-failed message instead.
                        ZipManager.unzip(saveFile.getPath(), unZipStatePath, new IZipCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onProgress(int percentDone) {

                            }

                            @Override
                            public void onFinish(boolean success) {
                                if (success) listener.onSuccess();
                                else Toaster.showShort(R.string.download_fail);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.showShort("下载文件异常:" + e.getMessage());
                        view.setEnabled(true);
                    }
                });
    }


    /**
     * Runs the same download flow for the web page. No view is disabled; instead each progress
     * update is forwarded to the page. The zip name combines unityGameId with slot.getSlot().
     */
    public void downloadWebPageCloudZip(Activity context, String unityGameId, String unitySlot, WebView webView, SlotEntity slot, LoadZipListener listener) {
        Observable<ResponseBody> body = RetrofitHelper.getInstance().getApiService(DownloadApi.class).downLoad(slot.getPath());
        String zipName = unityGameId + "_" + slot.getSlot() + ".zip";
        File saveFile = new File(DOWNLOAD_ZIP_PATH + File.separator + zipName);
        Log.i("下载云存档", "路径：" + saveFile.getPath());
        FileDownloader.downloadFile(body, DOWNLOAD_ZIP_PATH, zipName,
                new DownloadProgressHandler() {
                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        int progress = downloadInfo.getProgress();
                        String fileSize = downloadInfo.getFileSize();
                        String speed = downloadInfo.getSpeed();
                        int usedTime = downloadInfo.getUsedTime();
                        String progressLog = "当前云存档下载进度：\n" +
                                "进度：" + progress + "\n" +
                                "文件大小：" + fileSize + "\n" +
                                "速度：" + speed + "\n" +
                                "用时：" + usedTime;
                        Log.i(TAG, progressLog);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("percent", progress);
                        jsonObject.put("type", "download");
                        Log.i(TAG, "发送数据：" + JSON.toJSONString(jsonObject));
                        // Progress reaches the page as a call to its window.pushArchiveProgress
                        // function, passing a JSON object with a percent field such as 40 and a
                        // type field of "download".
                        webView.loadUrl("javascript:window.pushArchiveProgress(" + JSON.toJSONString(jsonObject) + ")");
                    }

                    @Override
                    public void onCompleted(File file) {
                        Toaster.showShort(R.string.download_complete);
                        String unZipStatePath = Constants.EXTERNAL_FILES_DIR + "/files/HappyChick/states";
                        // Unpacking runs off the calling thread in unzipFile, which reports the
                        // result back on the UI thread.
                        unzipFile(context, saveFile, unZipStatePath, listener);
                    }

                    // Only a toast is shown here; the page receives no event for the failure.
                    @Override
                    public void onError(Throwable e) {
                        Toaster.showShort("下载文件异常:" + e.getMessage());
                    }
                });
    }

    /**
     * 解压缩文件
     *
     * @param targetPath 解压的目标路径
     */
    private void unzipFile(Activity context, File saveFile, String targetPath, LoadZipListener listener) {
        // The work runs on the ThreadUtils executor, and the listener is later called on the UI
        // thread through runOnUiThread.
        ThreadUtils.getInstance().execute(() -> {
            Log.i("解压", "线程 =" + Thread.currentThread().getName() + "  执行 " + saveFile.getPath());
            if (!entriesWithin(saveFile, targetPath)) {
                Log.e(TAG, "zip entries outside target folder: " + saveFile.getPath());
                return;
            }
            // The name returned by FileUtils.getUnzipFileName is what the listener receives. An
            // empty result means the listener is not called.
            String fileName = FileUtils.getUnzipFileName(saveFile.getPath(), targetPath);
            if (!TextUtils.isEmpty(fileName)) {
                context.runOnUiThread(() -> {
                    listener.loadZipFile(fileName);
                });
            }
        });
    }


    /**
     * Resolves each entry name against targetPath and canonicalises it. With base /x/states,
     * "a/b.sav" becomes /x/states/a/b.sav and passes, while "../c" becomes /x/c and fails.
     * Appending the separator stops a sibling folder such as /x/states2 from passing a plain
     * prefix test. A zip that cannot be read also counts as failing.
     */
    private static boolean entriesWithin(File zipFile, String targetPath) {
        try (ZipFile zip = new ZipFile(zipFile)) {
            String base = new File(targetPath).getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String entryPath = new File(targetPath, entries.nextElement().getName()).getCanonicalPath();
                if (!entryPath.equals(base) && !entryPath.startsWith(base + File.separator)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "read zip failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Called only after a successful unzip in downloadCloudZip.
     */
    public interface DownloadListener {
        void onSuccess();
    }

}
