/*
 * Mutable download state: a nullable status code and a progress value starting at zero.
 */
package org.zalnelio.tv.entity

open class DownloadStateEntity {
    /**
     * 下载状态
     * */
    var downloadStatus: Int? = null


    /**
     * 下载进度
     * */
    var downloadProgress: Int = 0
}
