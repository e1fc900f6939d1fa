/*
 * Minimal recommended-game record parsed by Gson: name, uid and icon image, mapped from snake_case
 * JSON keys.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class Recommend(
    @SerializedName("game_name") val gameName: String,
    @SerializedName("game_uid") val gameUid: String,
    @SerializedName("icon_image") val iconImage: String,
)
