/*
 * Names the home/conditionOpt2 endpoint; the request object has no fields to send.
 */
package org.zalnelio.tv.http.api

import com.hjq.http.config.IRequestApi

class ConditionOpt2Api() : IRequestApi {
    override fun getApi() = "home/conditionOpt2"
}
