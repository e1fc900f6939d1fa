/*
 * Holds one page of topics parsed by Gson, with a count and the has_next paging flag.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class TopicResponseEntity(
    val count: Int,
    val list: List<TopicsListBean>,
    @SerializedName("has_next") val hasNext: Boolean
)
