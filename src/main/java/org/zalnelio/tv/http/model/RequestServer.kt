package org.zalnelio.tv.http.model

import com.hjq.http.config.IRequestServer
import org.zalnelio.tv.BuildConfig
import java.net.URI

/**
 * BuildConfig.BASE_URL, or the host in the system property api.host followed by the path of
 * BASE_URL ("http://127.0.0.1:8080" gives "http://127.0.0.1:8080/v2/").
 */
class RequestServer : IRequestServer {

    override fun getHost(): String {
        val host = System.getProperty("api.host")?.takeIf { it.isNotBlank() } ?: return BuildConfig.BASE_URL
        return host.trimEnd('/') + URI(BuildConfig.BASE_URL).path
    }
}
