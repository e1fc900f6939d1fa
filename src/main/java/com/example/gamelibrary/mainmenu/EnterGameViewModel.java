/*
 * Backs a screen with network data: each method sends one request through
 * NetWorkUtils.getDataFromNet with a BaseObserver, and the observer posts the decoded result to
 * one of the MutableLiveData fields for the UI to observe. Requests cover online hosts, cloud save
 * slots, uploading a save file and its image, registering a save and deleting saves. addArchive
 * reads the shared archiveTime field, which callers must set to a nonzero value first, and each
 * addArchive callback resets it along with the two path fields. Results go out through postValue,
 * which may be called from any thread.
 */
package com.example.gamelibrary.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.entity.CloudSlotEntity;
import com.example.gamelibrary.entity.OnlineHost;
import com.example.gamelibrary.http.ApiService;
import com.example.gamelibrary.http.BaseObserver;
import com.example.gamelibrary.http.NetWorkUtils;
import com.example.gamelibrary.http.exception.SuccessEmptyException;
import com.example.gamelibrary.utils.FileUtils;
import com.example.gamelibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EnterGameViewModel extends ViewModel {
    /**
     * Each LiveData starts with an empty container rather than null, so an observer's first value
     * can be iterated without a null check.
     */
    MutableLiveData<JSONArray> uploadFileLiveData = new MutableLiveData<>(new JSONArray());
    MutableLiveData<JSONArray> uploadImgLiveData = new MutableLiveData<>(new JSONArray());
    MutableLiveData<JSONObject> addArchiveLiveData = new MutableLiveData<>(new JSONObject());
    MutableLiveData<JSONObject> delArchiveLiveData = new MutableLiveData<>(new JSONObject());
    MutableLiveData<List<CloudSlotEntity>> cloudLiveData = new MutableLiveData<>(new ArrayList<>());

    MutableLiveData<List<OnlineHost>> onlineLiveData = new MutableLiveData<>(new ArrayList<>());

    /**
     * Reset to an empty string by each addArchive callback.
     */
    String archiveImgPath = "";
    String archiveFilePath = "";
    /**
     * Must be nonzero before addArchive sends anything; each addArchive callback sets it back to
     * 0.
     */
    public long archiveTime = 0;
    public int slot = 0;

    /**
     * Fetches the online host list and maps each element's fields object to an OnlineHost;
     * gamelist supplies game_uid to game_name lookups for hosts whose username embeds an id.
     */
    public void getOnLineHost(Context context,List<JSONObject> gamelist){
        NetWorkUtils.getDataFromNet(ApiService.getOnlineHostApi().getHostList(), new BaseObserver<JSONArray>(context) {
            @Override
            public void onNext(JSONArray jsonArray) {
                super.onNext(jsonArray);

                List<OnlineHost> list = new ArrayList<>();

                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    JSONObject data = jsonObj.getJSONObject("fields");
                    // The fields object is serialized back to a string and parsed again, so
                    // fastjson maps its keys onto OnlineHost.
                    OnlineHost onlineHost = JSON.parseObject((JSON.toJSONString(data)), OnlineHost.class);




                    //判断useName 是否带有|
                    if(onlineHost.getUsername().contains("|")){
                        // Split takes a regex, so the pipe is escaped. "host|abc" gives username
                        // "host" and romId "abc"; a name ending in "|" gives an empty romId.
                        String usernameParts[] = onlineHost.getUsername().split("\\|", -1);
                        // With the -1 limit and a pipe present there are at least two parts;
                        // "a|b|c" keeps only "a" and "b".
                        onlineHost.setUsername(usernameParts[0]);
                        onlineHost.setRomId(usernameParts[1]);
                        // Linear scan; the first game whose game_uid equals the id names the host,
                        // and no match leaves game_name untouched.
                        for(JSONObject gameobj:gamelist){
                            if(gameobj.getString("game_uid").equals(usernameParts[1])){
                                onlineHost.setGame_name(gameobj.getString("game_name"));
                                break;
                            }
                        }
                    }

                    list.add(onlineHost);
                }
                // The whole list is posted once after the loop, so observers never see a partial
                // list.
                onlineLiveData.postValue(list);
            }
        });
    }


    /**
     * 获取云存档文件
     */
    public void getCloudArchiveList(Context context, String game_id) {

        // game_id goes into exactly one of two request parameters: if gameIdIsMd5 accepts it, it
        // is sent as gameFileId, otherwise as gameUid, and the other stays an empty string.
        String gameUid = "";
        String gameFileId = "";
        if(StringUtils.gameIdIsMd5(game_id)){
            gameFileId = game_id;
        }else{
            gameUid = game_id;
        }
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().getCloudArchiveList(gameUid, gameFileId), new BaseObserver<List<CloudSlotEntity>>(context) {
            @Override
            public void onNext(List<CloudSlotEntity> list) {
                super.onNext(list);
                Log.i("getCloudArchiveList", "长度：" + list.size());
                cloudLiveData.postValue(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("getCloudArchiveList", e.getMessage());
                // Only SuccessEmptyException, which the converter throws for code 1 with empty
                // data, turns into an empty list; other errors leave cloudLiveData unchanged.
                if (e instanceof SuccessEmptyException) {
                    cloudLiveData.postValue(new ArrayList<>());
                }

            }
        });
    }

    /**
     * 上传存档文件
     */
    public void uploadArchiveFiles(String filesPath) {

        File file = new File(filesPath);

        // Form body: an app field fixed to archives and the file under file[] with its own name.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app", "archives")
                .addFormDataPart("file[]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();

        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().uploadArchiveFile(requestBody), new BaseObserver<JSONArray>() {
            @Override
            public void onNext(JSONArray jsonArray) {
                super.onNext(jsonArray);
                // The server's JSONArray reply is posted unchanged for the caller to read.
                uploadFileLiveData.postValue(jsonArray);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 上传存档Img文件
     */
    public void uploadArchiveImg(Activity activity, String path) {
        // loadArchiveImg may return null, in which case no request is sent and nothing is posted.
        File file = FileUtils.loadArchiveImg(activity, path);
        if (file == null) return;
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app", "archives")
                .addFormDataPart("file[]", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().uploadArchiveImg(requestBody), new BaseObserver<JSONArray>() {
            @Override
            public void onNext(JSONArray jsonArray) {
                super.onNext(jsonArray);
                uploadImgLiveData.postValue(jsonArray);
            }
        });
    }

    /**
     * 保存存档文件到云端
     */
    public void addArchive(String gameId, String gameName, String archiveImg, String archivePath, String device, int slot, String coreName) {
        // Both upload paths and a nonzero archiveTime are required. Otherwise the call returns
        // silently.
        if (TextUtils.isEmpty(archiveImg)) return;
        if (TextUtils.isEmpty(archivePath)) return;
        if (archiveTime == 0) return;

        // Same split as getCloudArchiveList: an id that gameIdIsMd5 accepts becomes gameFileId,
        // any other becomes gameUid.
        String gameUid = "";
        String gameFileId = "";
        if(StringUtils.gameIdIsMd5(gameId)){
            gameFileId = gameId;
        }else{
            gameUid = gameId;
        }


        // The slot argument, not the public slot field, is sent; archiveTime comes from the field.
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().addArchive(gameUid, gameFileId, gameName, archiveImg, archivePath, device, slot, coreName,archiveTime),
                new BaseObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        super.onNext(jsonObject);
                        addArchiveLiveData.postValue(jsonObject);
                        Log.i("addArchive", "onNext  完成后初始化");
                        // The reset repeats in onError and onComplete, so whichever callback runs,
                        // the next addArchive needs a freshly set archiveTime.
                        archiveImgPath = "";
                        archiveFilePath = "";
                        archiveTime = 0;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("addArchive", " onError  完成后初始化");
                        archiveImgPath = "";
                        archiveFilePath = "";
                        archiveTime = 0;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        Log.i("addArchive", " onComplete  完成后初始化");
                        archiveImgPath = "";
                        archiveFilePath = "";
                        archiveTime = 0;
                    }
                });
    }

    /**
     * 删除存档
     */
    public void deleteArchive(String archive_ids) {
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().deleteArchive(archive_ids),
                new BaseObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        super.onNext(jsonObject);
                        // The requested ids are added to the reply so observers of
                        // delArchiveLiveData can tell which saves were removed.
                        jsonObject.put("archive_ids", archive_ids);
                        delArchiveLiveData.postValue(jsonObject);
                    }
                });
    }


}
