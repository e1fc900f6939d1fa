/*
 * Holds one page of games parsed by Gson, with hasNext read from the JSON has_next flag.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class GameListResponseEntity(
    val count: Int,
    @SerializedName("has_next") val hasNext: Boolean,
    val list: List<GameListDataBean>
)
