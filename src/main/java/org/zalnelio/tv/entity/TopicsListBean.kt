/*
 * Holds one topic entry; Gson fills each property from its JSON key, such as topic_uid into
 * topicsUid.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class TopicsListBean(val banner : String,  @SerializedName(value = "bg_banner")val bgBanner: String, val desc : String, @SerializedName(value = "icon_url")val iconUrl :String, @SerializedName(value = "topic_name")val topicsName: String, @SerializedName(value = "topic_uid")val topicsUid: String)
