/*
 * Builds a filtered, paged query to game/gameList; HttpRename maps each property to its snake_case
 * parameter name.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * Every parameter defaults to null, so a caller passes only the filters it needs by name, for
 * example GameListApi(page = 1, keyword = "x").
 */
class GameListApi(
    val page: Int? = null,
    @HttpRename(value = "page_size")
    val pageSize: Int? = null,
    val keyword: String? = null,
    @HttpRename(value = "is_share")
    val isShare: Int? = null,
    @HttpRename(value = "category_uid")
    val categoryUid: String? = null,
    @HttpRename(value = "emulator_uid")
    val emulatorUid: String? = null,
    @HttpRename(value = "language_id")
    val languageId: String? = null,
    @HttpRename(value = "player_id")
    val playerId: String? = null,
    @HttpRename(value = "sort_id")
    val sortId: String? = null,
    @HttpRename(value = "week_hot")
    val weekHot: Int? = null,
) : IRequestApi {
    override fun getApi() = "game/gameList"
}
