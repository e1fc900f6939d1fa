/*
 * Loads startup data for a main-menu loading screen and reports results through LiveData fields
 * that a view observes. The server calls go to NetWorkUtils.getDataFromNet with a BaseObserver.
 * The core list, game names and online servers are serialized with fastjson and saved through
 * UserInfoUtils on a ThreadUtils worker, and then a Boolean flag is posted true. The version
 * checks post the text of small version files into String LiveData, and the download methods fetch
 * four zip files with FileDownloader and post the saved file path when each finishes.
 */
package com.example.gamelibrary.mainmenu;

import android.os.Build;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.download.coredown.DownloadApi;
import com.example.gamelibrary.download.coredown.RetrofitHelper;
import com.example.gamelibrary.http.ApiService;
import com.example.gamelibrary.http.BaseObserver;
import com.example.gamelibrary.http.NetWorkManager;
import com.example.gamelibrary.http.NetWorkUtils;
import com.example.gamelibrary.utils.SystemUtil;
import com.example.gamelibrary.utils.ThreadUtils;
import com.example.gamelibrary.utils.UserInfoUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class LoadingViewModel extends ViewModel {
    private static final String TAG = "LoadingViewModel";

    /**
     * Each flag starts false and is posted true only after the matching response has been handed
     * to UserInfoUtils, so an observer that sees true can read the stored data.
     */
    MutableLiveData<Boolean> coreLiveData;
    MutableLiveData<Boolean> serverLiveData;
    MutableLiveData<Boolean> gameNameLiveData;

    /**
     * Each starts as an empty string and receives the full text of its version file; while it is
     * still empty, no response has arrived or reading the body failed.
     */
    MutableLiveData<String> assetVersionLiveData;//assets配置版本
    MutableLiveData<String> autoConfigVersionLiveData;//自动配置版本
    MutableLiveData<String> infoVersionLiveData;//info版本
    MutableLiveData<String> overlaysVersionLiveData;//overlays版本


    /**
     * Each starts empty and receives the local path of a finished download, which is the directory
     * given to the download method plus the zip file name.
     */
    MutableLiveData<String> zipAssetsPath;//zip下载路径
    MutableLiveData<String> zipAutoConfigPath;//zip自动配置下载路径
    MutableLiveData<String> zipInfoPath;//zip下载路径
    MutableLiveData<String> zipOverlaysPath;//zip下载路径

    MutableLiveData<Boolean> updateConfigLiveData;//更新配置文件进度
    MutableLiveData<Boolean> assetsLiveData;//更新配置文件进度
    MutableLiveData<Boolean> autoConfigLiveData;//更新配置文件进度
    MutableLiveData<Boolean> infoLiveData;//更新配置文件进度
    MutableLiveData<Boolean> overlaysLiveData;//更新配置文件进度

    /**
     * Every LiveData is created with a value, so getValue is not null before the first response
     * and a new observer is called at once with false or an empty string.
     */
    public LoadingViewModel() {
        coreLiveData = new MutableLiveData<>(false);
        serverLiveData = new MutableLiveData<>(false);
        gameNameLiveData = new MutableLiveData<>(false);

        assetVersionLiveData = new MutableLiveData<>("");//assets配置版本
        autoConfigVersionLiveData = new MutableLiveData<>("");//自动配置版本
        infoVersionLiveData = new MutableLiveData<>("");//info版本
        overlaysVersionLiveData = new MutableLiveData<>("");//overlays版本

        zipAssetsPath = new MutableLiveData<>("");//zip下载路径
        zipAutoConfigPath = new MutableLiveData<>("");//自动配置zip下载路径
        zipInfoPath = new MutableLiveData<>("");//zip下载路径
        zipOverlaysPath = new MutableLiveData<>("");//zip下载路径

        updateConfigLiveData = new MutableLiveData<>(false);//更新配置文件进度
        assetsLiveData = new MutableLiveData<>(false);//更新配置文件进度
        autoConfigLiveData = new MutableLiveData<>(false);//更新配置文件进度
        infoLiveData = new MutableLiveData<>(false);//更新配置文件进度
        overlaysLiveData = new MutableLiveData<>(false);//更新配置文件进度
    }

    public void getCoreList() {
        // Requests the emulator cores for the CPU architecture reported by SystemUtil.
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().getEmulatorCores(SystemUtil.getCPUArchitecture())
                , new BaseObserver<List<JSONObject>>() {
                    @Override
                    public void onNext(List<JSONObject> jsonObjects) {
                        super.onNext(jsonObjects);
                        // Saving runs on a ThreadUtils worker instead of the callback thread, so
                        // postValue is needed, and the flag is raised only after the save call
                        // returns.
                        ThreadUtils.getInstance().execute(() -> {
                            UserInfoUtils.setCoreList(JSON.toJSONString(jsonObjects));
                            coreLiveData.postValue(true);
                        });
                    }
                });
    }

    public void getAllGameName() {
        // Same flow as getCoreList, storing all game names and raising gameNameLiveData.
        NetWorkUtils.getDataFromNet(ApiService.getGameNameApi().getAllGameName()
                , new BaseObserver<List<JSONObject>>() {
                    @Override
                    public void onNext(List<JSONObject> jsonObjects) {
                        super.onNext(jsonObjects);
                        ThreadUtils.getInstance().execute(() -> {
                            UserInfoUtils.setAllGameName(JSON.toJSONString(jsonObjects));
                            gameNameLiveData.postValue(true);
                        });
                    }
                });
    }


    public void getOnlineServer() {
        // The reply is a JSON object.
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().getOnlineServers()
                , new BaseObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        super.onNext(jsonObject);
                        ThreadUtils.getInstance().execute(() -> {
                            // Only the object's list array is turned into JSON text and stored;
                            // all other fields of the reply are dropped.
                            UserInfoUtils.setOnlineServer(JSON.toJSONString(jsonObject.getJSONArray("list")));
                            serverLiveData.postValue(true);
                        });
                    }
                });
    }

    /**
     * 上报应用打开记录
     */
    public void appOpenRecord() {
        // Sends the device name from Build.DEVICE; the reply goes to BaseObserver and no LiveData
        // changes.
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().appOpenRecord(Build.DEVICE),
                new BaseObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                    }
                });
    }

    public void userLogGameLib(String md5, String gameName, int index) {
        // Sends the md5, name and index of a game; the reply is passed on to BaseObserver and
        // nothing is posted.
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().userLogGameLib(md5, gameName, index)
                , new BaseObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                    }
                });
    }

    /**
     * 检测zip包版本号
     */
    public void checkAssetZipVersion() {
        // Uses the download API from RetrofitHelper rather than ApiService, so the raw
        // ResponseBody of the assets version file comes back.
        NetWorkUtils.getDataFromNet(RetrofitHelper.getInstance().getApiService(DownloadApi.class)
                        .downLoad("https://cdn.example/assets/frontend/assets.zip.txt"),
                new BaseObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // body.string() reads the whole body and closes it, so the body can be
                            // read only once; the text is posted unchanged, without trimming.
                            assetVersionLiveData.postValue(body.string());
                        } catch (IOException e) {
                            // On a read failure the stack trace is printed and
                            // assetVersionLiveData keeps its previous value.
                            e.printStackTrace();
                        }
                        super.onNext(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Of the four version checks, this is the only one with an onError
                        // override; BaseObserver handles the error first and then the trace is
                        // printed.
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 检测zip包版本号
     */
    public void checkAutoConfigZipVersion() {
        // Same flow as checkAssetZipVersion for the autoconfig version file; request failures are
        // left to BaseObserver alone.
        NetWorkUtils.getDataFromNet(RetrofitHelper.getInstance().getApiService(DownloadApi.class)
                        .downLoad("https://cdn.example/assets/frontend/autoconfig.zip.txt"),
                new BaseObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            autoConfigVersionLiveData.postValue(body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        super.onNext(body);
                    }
                });
    }

    /**
     * 检测zip包版本号
     */
    public void checkInfoZipVersion() {
        // Same flow for the info version file, posting to infoVersionLiveData.
        NetWorkUtils.getDataFromNet(RetrofitHelper.getInstance().getApiService(DownloadApi.class)
                        .downLoad("https://cdn.example/assets/frontend/info.zip.txt"),
                new BaseObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            infoVersionLiveData.postValue(body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        super.onNext(body);
                    }
                });
    }

    /**
     * 检测zip包版本号
     */
    public void checkOverlaysZipVersion() {
        // Same flow for the overlays version file, posting to overlaysVersionLiveData.
        NetWorkUtils.getDataFromNet(RetrofitHelper.getInstance().getApiService(DownloadApi.class)
                        .downLoad("https://cdn.example/assets/frontend/overlays.zip.txt"),
                new BaseObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            overlaysVersionLiveData.postValue(body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        super.onNext(body);
                    }
                });
    }

    /**
     * 下载Assets.zip
     */
    public void downloadAssetsZIP(String path) {
        Log.i(TAG, "downloadAssetsZIP  开始下载");
        // The URL goes through NetWorkManager.host before use, and the file name is appended to
        // path after a slash, so for example a path of "/data/files" saves to
        // "/data/files/assets.zip".
        FileDownloader.getImpl().create(NetWorkManager.host("https://cdn.example/assets/frontend/assets.zip"))
                .setPath(path + "/assets.zip")
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Logs the byte count received so far, not a percentage.
                        Log.i(TAG, "downloadAssetsZIP  进度：" + soFarBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // task.getPath() is the target file set above; postValue lets this
                        // callback post whatever thread it runs on.
                        zipAssetsPath.postValue(task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // Error, pause and warn do nothing, so zipAssetsPath keeps its old value and
                    // observers hear only of a completed download.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * 下载AutoConfig.zip
     */
    public void downloadAutoConfigZIP(String path) {
        Log.i(TAG, "downloadAutoConfigZIP  开始下载");
        // Same flow as downloadAssetsZIP, saving autoconfig.zip in the given directory.
        FileDownloader.getImpl().create(NetWorkManager.host("https://cdn.example/assets/frontend/autoconfig.zip"))
                .setPath(path + "/autoconfig.zip")
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.i(TAG, "downloadAutoConfigZIP  进度：" + soFarBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Posts the finished file path for observers of zipAutoConfigPath.
                        zipAutoConfigPath.postValue(task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }


    /**
     * 下载Info.zip
     */
    public void downloadInfoZIP(String path) {
        Log.i(TAG, "downloadInfoZIP  开始下载");
        // Same flow, saving info.zip in the given directory.
        FileDownloader.getImpl().create(NetWorkManager.host("https://cdn.example/assets/frontend/info.zip"))
                .setPath(path + "/info.zip")
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // No progress is logged for this download.
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Posts the finished file path for observers of zipInfoPath.
                        zipInfoPath.postValue(task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * 下载Overlays.zip
     */
    public void downloadOverlaysZIP(String path) {
        Log.i(TAG, "downloadOverlaysZIP  开始下载");
        // Same flow, saving overlays.zip in the given directory; none of its callbacks log
        // anything.
        FileDownloader.getImpl().create(NetWorkManager.host("https://cdn.example/assets/frontend/overlays.zip"))
                .setPath(path + "/overlays.zip")
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Posts the finished file path for observers of zipOverlaysPath.
                        zipOverlaysPath.postValue(task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    // A failed download changes no LiveData.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

}
