/*
 * Pages through one home section's games at game/homeSectionList; sectionUid and page are
 * required, while pageSize falls back to Constants.PAGE_SIZE.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import org.zalnelio.tv.common.Constants

class HomeGameListApi(
    @HttpRename(value = "section_uid")
    val sectionUid: Int,
    val page: Int,
    @HttpRename(value = "page_size")
    val pageSize: Int = Constants.PAGE_SIZE) : IRequestApi {
    override fun getApi() = "game/homeSectionList"
}
