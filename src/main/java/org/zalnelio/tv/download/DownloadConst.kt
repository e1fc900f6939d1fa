package org.zalnelio.tv.download

object DownloadConst {
    //下载失败
    const val FAIL = 0

    //下载完成
    const val COMPLETE = 1

    //下载停止
    const val STOP = 2

    //等待中
    const val WAIT = 3

    //下载中
    const val DOWNLOADING = 4

    //准备
    const val PREPARE = 5

    //准备完成
    const val PREPARE_COMPLETE = 6

    //取消
    const val CANCEL = 7

    /**
     * START and RESUME sit far above the state codes 0 to 7, so they never clash with a state
     * value.
     */
    const val START = 1001

    const val RESUME = 1002
}
