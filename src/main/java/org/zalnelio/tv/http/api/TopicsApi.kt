package org.zalnelio.tv.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * Only page must be given; pageSize defaults to 10 items per page.
 */
class TopicsApi(
    val page: Int,
    @HttpRename(value = "page_size")
    val pageSize: Int = 10,
    val keyword: String? = "",
) : IRequestApi {
    override fun getApi() = "topic/topicList"
}
