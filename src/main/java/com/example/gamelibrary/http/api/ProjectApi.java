/*
 * Declares Retrofit endpoints for cores, visitors, play logs, cloud saves, servers, ads and
 * version checks. Every method is a POST whose path is resolved against the base URL of the
 * Retrofit that builds it, and each returns a cold Observable that sends the request when
 * subscribed. Form-encoded methods send their @Field arguments as form fields; Retrofit omits a
 * field whose value is null and sends int or long values as decimal text, e.g. run_time 3600
 * becomes run_time=3600. The upload methods send a @Body instead, either a ready RequestBody or an
 * ArrayMap.
 */
package com.example.gamelibrary.http.api;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.entity.AdvertiseEntity;
import com.example.gamelibrary.entity.CheckUpdateEntity;
import com.example.gamelibrary.entity.CloudSlotEntity;
import com.example.gamelibrary.upload.converter.UpLoadFileType;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProjectApi {

    /**
     * 获取模拟器内核
     */
    @FormUrlEncoded
    @POST("emulator/cores")
    Observable<List<JSONObject>> getEmulatorCores(@Field("system_type") String systemType);

    /**
     * 创建游客
     */
    @FormUrlEncoded
    @POST("visitor/create")
    Observable<JSONObject> createVisitor(@Field("uuid") String uuid, @Field("device") String device);

    /**
     * 游戏运行时间
     */
    @FormUrlEncoded
    @POST("userLog/gameRunRecord")
    Observable<JSONObject> gameRunRecord(@Field("game_uid") String game_uid,
                                         @Field("run_time") long run_time,
                                         @Field("device") String device,
                                         @Field("visitor_uuid") String visitor_uuid,
                                         @Field("rom_md5") String rom_md5,
                                         @Field("emulator_type") String emulator_type,
                                         @Field("game_name") String game_name);

    /**
     * 获取云存档列表
     */
    @FormUrlEncoded
    @POST("archive/archiveList2")
    Observable<List<CloudSlotEntity>> getCloudArchiveList(@Field("game_uid") String game_uid, @Field("rom_md5") String rom_md5);

    /**
     * 游戏库记录
     */
    @FormUrlEncoded
    @POST("userLog/gameLib")
    Observable<String> userLogGameLib(@Field("game_uid") String game_uid, @Field("device") String device, @Field("is_delete") int is_delete);

    /**
     * 游戏开启记录（用户）
     */
    @FormUrlEncoded
    @POST("userLog/gameOpenRecord")
    Observable<JSONObject> openGameLog(@Field("game_uid") String game_uid,
                                       @Field("device") String device,
                                       @Field("visitor_uuid") String visitor_uuid,
                                       @Field("rom_md5") String rom_md5,
                                       @Field("game_name") String game_name,
                                       @Field("emulator_type") String emulator_type);

    /**
     * Same path as uploadArchiveImgProgress; this variant takes an already built RequestBody and
     * sends it unchanged.
     */
    @POST("upload/archiveImg2")
    Observable<JSONArray> uploadArchiveImg(@Body RequestBody body);

    @POST("upload/archiveImg2")
    @UpLoadFileType
    Observable<JSONArray> uploadArchiveImgProgress(@Body ArrayMap<String, Object> params);

    /**
     * Same path as uploadArchiveFileProgress, sending a prebuilt RequestBody.
     */
    @POST("upload/archiveFiles2")
    Observable<JSONArray> uploadArchiveFile(@Body RequestBody body);

    @POST("upload/archiveFiles2")
    @UpLoadFileType
    Observable<JSONArray> uploadArchiveFileProgress(@Body ArrayMap<String, Object> arrayParams);

    /**
     * 添加云存档记录
     */
    @FormUrlEncoded
    @POST("archive/buildArchive")
    Observable<JSONObject> addArchive(@Field("game_uid") String game_uid,
                                      @Field("rom_md5") String rom_md5,
                                      @Field("game_name") String game_name,
                                      @Field("archive_img") String archive_img,
                                      @Field("archive_path") String archive_path,
                                      @Field("device") String device,
                                      @Field("slot") int slot,
                                      @Field("core_name") String core_name,
                                      @Field("local_create_time") long local_create_time);

    /**
     * 删除云存档记录
     */
    @POST("archive/deleteArchive")
    @FormUrlEncoded
    Observable<JSONObject> deleteArchive(@Field("archive_ids") String archive_ids);

    /**
     * 联机服务器
     */
    @POST("main/netplayMitmServers")
    Observable<JSONObject> getOnlineServers();

    /**
     * APP启动
     */
    @FormUrlEncoded
    @POST("userLog/appOpenRecord")
    Observable<String> appOpenRecord(@Field("device") String device);

    /**
     * app广告图
     */
    @POST("main/getAppAdvertising")
    Observable<AdvertiseEntity> getAdvertise();

    /**
     * 获取最新版本
     */
    @POST("main/checkVersion")
    @FormUrlEncoded
    Observable<CheckUpdateEntity> checkVersion(@Field("platform") String platform, @Field("channel") String channel);
}
