/*
 * Requests one game's details from /game/gameDetail, sending gameUid under the parameter name
 * game_uid.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

data class GameDetailsApi constructor(@HttpRename(value = "game_uid")
                                      val gameUid: String) : IRequestApi {
    override fun getApi() = "/game/gameDetail"
}
