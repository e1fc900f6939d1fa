/*
 * Names the home/conditionOpt endpoint; the request object has no fields to send.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.config.IRequestApi

class ConditionOptApi() : IRequestApi {
    override fun getApi() = "home/conditionOpt"
}
