/*
 * Pages through topics at topic/topicList; only page is required, with pageSize defaulting to
 * Constants.PAGE_SIZE and keyword optional.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import org.zalnelio.tv.common.Constants

class TopicsApi(
    val page: Int,
    @HttpRename(value = "page_size")
    val pageSize: Int = Constants.PAGE_SIZE,
    val keyword: String? = "",
) : IRequestApi {
    override fun getApi() = "topic/topicList"
}
