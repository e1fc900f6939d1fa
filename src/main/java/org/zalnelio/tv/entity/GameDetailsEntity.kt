/*
 * Gson model pairing one game's info with its list of recommended games.
 */
package org.zalnelio.tv.entity

import com.google.gson.annotations.SerializedName

data class GameDetailsEntity(
    @SerializedName("game_info") val gameInfo: GameInfo,
    @SerializedName("recommend_list") val recommendList: List<Recommend>
)
