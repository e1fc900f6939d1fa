/*
 * Holds app-wide compile-time values such as the API base address, page size and shared request
 * and result codes.
 */
package org.zalnelio.tv.common

object Constants {

    const val BASE_URL = "https://v2-api.example/v2/"

    /**
     * 用于判断是否为Debug模式
     */
    const val IS_DEBUG = false
    const val PAGE_SIZE = 10

    /**
     * ClipboardLabel
     */
    const val CLIPBOARD_LABEL = "CLIPBOARD_LABEL"
    const val COMMON_REQUEST_CODE = 1002
    const val COMMON_RESULT_CODE = 1001
}
