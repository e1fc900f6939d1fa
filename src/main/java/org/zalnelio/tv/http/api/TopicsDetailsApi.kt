/*
 * Pages through one topic's games at topic/topicGame, sending topicUid as topic_uid; when a caller
 * omits it, "101" is sent.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import org.zalnelio.tv.common.Constants

class TopicsDetailsApi(
    val page: Int,
    @HttpRename(value = "page_size")
    val pageSize: Int = Constants.PAGE_SIZE,
    @HttpRename(value = "topic_uid")
    val topicUid: String? = "101",
) : IRequestApi {
    override fun getApi() = "topic/topicGame"
}
