/*
 * Holds the network calls and shared state for the emulator screen's cloud saves and play records.
 * Each request goes through NetWorkUtils.getDataFromNet with a BaseObserver, and results are
 * posted to LiveData that RetroActivityFuture observes on the main thread. The upload paths,
 * archive time and slot are shared with the activity: the two upload results fill archiveFilePath
 * and archiveImgPath, the activity's handler then calls addArchive, and addArchive clears them.
 * Ids that StringUtils recognizes as an MD5 are sent in the ROM MD5 field with an empty game id.
 */
package com.example.gamelibrary.retroactivity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.entity.CloudSlotEntity;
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

public class RetroViewModel extends ViewModel {
    /**
     * Each LiveData starts with an empty value, so observers can tell the initial delivery apart
     * from a server reply.
     */
    MutableLiveData<JSONArray> uploadFileLiveData = new MutableLiveData<>(new JSONArray());
    MutableLiveData<JSONArray> uploadImgLiveData = new MutableLiveData<>(new JSONArray());
    MutableLiveData<JSONObject> addArchiveLiveData = new MutableLiveData<>(new JSONObject());
    MutableLiveData<JSONObject> delArchiveLiveData = new MutableLiveData<>(new JSONObject());
    public MutableLiveData<List<CloudSlotEntity>> cloudLiveData = new MutableLiveData<>(new ArrayList<>());
    /**
     * Server path of the uploaded screenshot. The activity fills it from uploadImgLiveData, and
     * addArchive requires it to be non-empty.
     */
    String archiveImgPath = "";
    String archiveFilePath = "";
    /**
     * Must be non-zero before addArchive sends anything, and it is reset to 0 after each attempt.
     */
    public long archiveTime = 0;
    /**
     * Slot number the activity matches against local save slots before calling addArchive.
     */
    public int slot = 0;
    MutableLiveData<String> visitorLiveData = new MutableLiveData<>("");
    MutableLiveData<String> gameOpenLiveData = new MutableLiveData<>("");



    public void uploadArchiveImg(Activity activity, String iconPath) {
        File imgFile = FileUtils.loadArchiveImg(activity, iconPath);
        // When the screenshot cannot be loaded, no request is made and no image result is posted,
        // so the activity's upload counter never reaches 20 for this save.
        if (imgFile == null) return;
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app", "archives")
                .addFormDataPart("file[]", imgFile.getName(), RequestBody.create(MediaType.parse("image/*"), imgFile))
                .build();
        // postValue hands the response to the main thread, so observers get it there whatever
        // thread onNext runs on.
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().uploadArchiveImg(multipartBody), new BaseObserver<JSONArray>() {
            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull JSONArray response) {
                super.onNext(response);
                uploadImgLiveData.postValue(response);
            }
        });
    }

    public void uploadArchiveFiles(String filePath) {
        File archiveFile = new File(filePath);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app", "archives")
                .addFormDataPart("file[]", archiveFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), archiveFile))
                .build();
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().uploadArchiveFile(multipartBody), new BaseObserver<JSONArray>() {
            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull JSONArray response) {
                super.onNext(response);
                // Posts only on success; a failed upload posts nothing, so the activity never
                // receives the file's weight.
                uploadFileLiveData.postValue(response);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

            }
        });
    }

    public void getArchiveList(Context context,String gameId) {
        String romMd5 = "";
        // Example: an MD5-style id is moved into romMd5 and gameId becomes empty, so only one of
        // the two query values is filled.
        if (StringUtils.gameIdIsMd5(gameId)) {
            romMd5 = gameId;
            gameId="";
        }
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().getCloudArchiveList(gameId, romMd5), new BaseObserver<List<CloudSlotEntity>>(context){
            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<CloudSlotEntity> response) {
                super.onNext(response);
                cloudLiveData.postValue(response);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // A successful reply with no data still posts an empty list, so the popup clears
                // old cloud slots; other errors leave the list as it was.
                if (e instanceof SuccessEmptyException) {
                    cloudLiveData.postValue(new ArrayList<>());
                }
            }
        });
    }

    public void addArchive(String gameId, String gameName, String imagePath, String filePath, String arch,int slot,String coreName) {
        // Sends nothing unless both upload paths are present and archiveTime is set; in that case
        // the shared fields are left as they are.
        if(!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(filePath)  && 0!= archiveTime){

            String romMd5 = "";
            if (StringUtils.gameIdIsMd5(gameId)) {
                romMd5 = gameId;
                gameId="";
            }
            NetWorkUtils.getDataFromNet(ApiService.getProjectApi().addArchive(gameId, romMd5,gameName, imagePath, filePath, arch,slot,coreName, archiveTime), new BaseObserver<JSONObject>() {
                @Override
                public void onNext(@io.reactivex.rxjava3.annotations.NonNull JSONObject response) {
                    super.onNext(response);
                    addArchiveLiveData.postValue(response);
                    Log.i("addArchive", "onNext  完成后初始化");
                    // The shared paths and time are cleared on success, error and completion
                    // alike, so a later save never reuses them.
                    archiveImgPath = "";
                    archiveFilePath = "";
                    archiveTime = 0;
                }
                @Override
                public void onError(@NonNull Throwable e) {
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
    }

    public void deleteArchive(String archive_ids) {
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().deleteArchive(archive_ids), new BaseObserver<JSONObject>() {
            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull JSONObject response) {
                super.onNext(response);
                // Adds the requested id to the reply, so the activity's observer knows which cloud
                // slot to drop.
                response.put("archive_ids", archive_ids);
                delArchiveLiveData.postValue(response);
            }
        });
    }

    public void createVisitor(String uuid, String devices) {
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().createVisitor(uuid, devices), new BaseObserver<JSONObject>() {
            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull JSONObject response) {
                super.onNext(response);
                // A normal reply and a SuccessEmptyException both count as success; other errors
                // post nothing.
                visitorLiveData.postValue("success");
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (e instanceof SuccessEmptyException) {
                    visitorLiveData.postValue("success");
                }
            }
        });

    }

    /**
     * The given romMd5 is used unless gameId is itself an MD5-style id, which then replaces it.
     */
    public void gameOpenRecord(String gameId,String gameName,String coreName,String romMd5,String deviceBrand,String deviceId) {

        String romMd5Value = romMd5;
        String gameUid = gameId;
        if (StringUtils.gameIdIsMd5(gameId)) {
            romMd5Value = gameId;
            // An MD5-style id is sent as the ROM MD5 with an empty game id.
            gameUid="";
        }
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().openGameLog(gameUid,gameName,coreName,romMd5Value,deviceBrand,deviceId), new BaseObserver<JSONObject>() {
            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull JSONObject response) {
                super.onNext(response);
                gameOpenLiveData.postValue("success");
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (e instanceof SuccessEmptyException) {
                    gameOpenLiveData.postValue("success");
                }
            }
        });

    }

    /**
     * Unlike gameOpenRecord, the ROM MD5 comes only from an MD5-style gameId, and the reply is not
     * posted to any LiveData.
     */
    public void gameRunRecord(String gameId,long runTime,String gameName,String coreName,String romName,String deviceBrand,String deviceId) {
        String romMd5 = "";
        String gameUid = gameId;
        if (StringUtils.gameIdIsMd5(gameId)) {
            romMd5 = gameId;
            gameUid="";
        }
        NetWorkUtils.getDataFromNet(ApiService.getProjectApi().gameRunRecord(gameUid,runTime,gameName,coreName,romMd5,deviceBrand,deviceId), new BaseObserver<JSONObject>() {
            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull JSONObject response) {
                super.onNext(response);
            }
        });
    }

}
