/*
 * Gson filter option backed by emulator, category or plain id/name fields, plus a selection flag.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

class GameFilterOptionBean (
    @SerializedName("emulator_uid") val emulatorUid: String?,
    @SerializedName("emulator_name") val emulatorName: String?,

    @SerializedName("category_uid") val categoryUid: String?,
    @SerializedName("category_name") val categoryName: String?,
    val id: String?,
    val name: String?,
    var isSelected: Boolean = false
){
    /**
     * Takes the first non-empty of emulatorUid and categoryUid, else id, which may be null;
     * emulatorUid "" with categoryUid "7" gives "7".
     */
    val gameUid: String? get() {
        return when {
            !emulatorUid.isNullOrEmpty() -> emulatorUid
            !categoryUid.isNullOrEmpty() -> categoryUid
            else -> id
        }
    }
    /**
     * Uses the same order for names; if both names are empty and name is null, name!! throws
     * NullPointerException.
     */
    val gameName: String get() {
        return when {
            !emulatorName.isNullOrEmpty() -> emulatorName
            !categoryName.isNullOrEmpty() -> categoryName
            else -> name!!
        }
    }
}
