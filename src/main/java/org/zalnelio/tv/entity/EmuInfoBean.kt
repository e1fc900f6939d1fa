/*
 * Gson model of one emulator entry, mapping snake_case JSON keys to its uid, name and two icon
 * fields.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class EmuInfoBean(
    @SerializedName("emulator_uid") val emulatorUid: Int,
    @SerializedName("icon_url") val iconUrl: String,
    @SerializedName("emulator_name") val emulatorName: String,
    @SerializedName("icon_url_text") val iconUrlText: String
)
