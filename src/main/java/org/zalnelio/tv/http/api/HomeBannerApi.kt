/*
 * Names the banner/lists endpoint; the request object has no fields to send.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.config.IRequestApi

class HomeBannerApi() : IRequestApi {
    override fun getApi() = "banner/lists"
}
