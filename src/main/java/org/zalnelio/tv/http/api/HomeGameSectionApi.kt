/*
 * Names the game/homeSection endpoint; the request object has no fields to send.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.config.IRequestApi

class HomeGameSectionApi() : IRequestApi {
    override fun getApi() = "game/homeSection"
}
