package org.zalnelio.tv.http.model

import com.example.gamelibrary.http.NetWorkManager
import com.hjq.http.config.IRequestServer
import org.zalnelio.tv.BuildConfig

/**
 * BuildConfig.BASE_URL, or that URL on the host of the system property api.host
 * ("http://127.0.0.1:8080" gives "http://127.0.0.1:8080/v2/").
 */
class RequestServer : IRequestServer {

    override fun getHost(): String = NetWorkManager.host(BuildConfig.BASE_URL)
}
