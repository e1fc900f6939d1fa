/*
 * Holds one game entry of a list, filled by Gson from JSON, which maps each snake_case key named
 * in a SerializedName annotation onto its field; extending DownloadStateEntity gives each entry
 * that class's members too.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class GameListDataBean(
    @SerializedName("category_name")
    val categoryName: String,
    @SerializedName("category_uid")
    val categoryUid: String,
    @SerializedName("file_size")
    val fileSize: String,
    @SerializedName("game_name")
    val gameName: String,
    @SerializedName("game_uid")
    val gameUid: String,
    @SerializedName("icon_image")
    val iconImage: String,
    val language: String,
    val url: String,
    @SerializedName("emulator_name")
    val emulatorName: String
):DownloadStateEntity()
