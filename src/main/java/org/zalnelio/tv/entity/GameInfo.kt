package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

// 游戏信息（即游戏详情）
data class GameInfo(

    @SerializedName("category_name")

    val categoryName: String,
    @SerializedName("emulator_name")

    val emulatorName: String,
    @SerializedName("file_size")

    val fileSize: String,
    @SerializedName("game_name")

    val gameName: String,
    @SerializedName("game_uid")

    val gameUid: String,
    val hot: String,
    @SerializedName("icon_image")

    val iconImage: String,
    @SerializedName("is_collect")

    val isCollect: Int,
    @SerializedName("is_line")

    val isLine: Int,
    val language: String,
    val likes: Int,
    @SerializedName("slides_images")
    val slidesImages: String,
    @SerializedName("slides_images_arr")
    val slidesImagesList: List<String>,
    val support: String,
    @SerializedName("update_time")

    val updateTime: Int,
    @SerializedName("update_time_text")

    val updateTimeText: String,
    @SerializedName("upload_time")
    val uploadTime: Long,
    @SerializedName("upload_time_text")
    val uploadTimeText: String,
    @SerializedName("uploader_avatar")
    val uploaderAvatar: String,
    @SerializedName("uploader_name")
    val uploaderName: String,
    val url: String,
    val version: String,
    val source: String


)
