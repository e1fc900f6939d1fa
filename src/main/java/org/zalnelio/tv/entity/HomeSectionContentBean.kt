/*
 * Models one home section parsed by Gson, with its games, name and uid; has_more is an Int here,
 * not a Boolean.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class HomeSectionContentBean(
    @SerializedName("has_more") val hasMore: Int,
    @SerializedName("list") val list: List<GameListDataBean>,
    @SerializedName("section_name") val sectionName: String,
    @SerializedName("section_uid") val sectionUid: Int
)
