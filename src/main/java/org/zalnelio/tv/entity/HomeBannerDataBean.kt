/*
 * Describes one home banner parsed by Gson from snake_case JSON keys, and extends
 * DownloadStateEntity so it also carries the members that class declares.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class HomeBannerDataBean(
    @SerializedName("category_name") val categoryName: String,
    @SerializedName("category_uid") val categoryUid: String,
    @SerializedName("file_size") val fileSize:String,
    @SerializedName("game_name") val gameName: String,
    @SerializedName("game_uid") val gameUid: String,
    @SerializedName("icon_image") val iconImage: String,
    @SerializedName("emulator_name") val emulatorName: String,
    val image: String,
    val link: String,
    val title: String,
    val url: String,
): DownloadStateEntity()
