package org.zalnelio.tv.http.model

/**
 * The server's envelope {code, msg, data}: code 1 is success, otherwise msg tells why.
 */
class BaseResponse<T>(val code: Int = 0, val msg: String? = null, val data: T? = null)
