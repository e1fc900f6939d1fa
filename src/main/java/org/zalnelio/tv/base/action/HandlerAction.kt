/*
 * Gives implementers one shared main-thread Handler. post goes through postDelayed to postAtTime,
 * which tags each runnable with the implementing object as its token. removeCallbacks() can then
 * drop every pending runnable that object posted in one call.
 */
package org.zalnelio.tv.base.action

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 *    desc   : Handler 意图
 */
interface HandlerAction {

    /**
     * 获取Handler
     */
    val handler: Handler
        get() = HANDLER

    /**
     * 运行线程中
     */
    fun post(runnable: Runnable): Boolean {
        return postDelayed(runnable, 0)
    }

    /**
     * 延迟运行线程中
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        // A negative delay is clamped to 0; for example, -500 schedules at the current uptime.
        return postAtTime(runnable, SystemClock.uptimeMillis() + if (delayMillis < 0) 0L else delayMillis)
    }

    /**
     * 在指定的 {@link SystemClock#uptimeMillis} 时间运行
     */
    fun postAtTime(runnable: Runnable, uptimeMillis: Long): Boolean {
        return HANDLER.postAtTime(runnable, this, uptimeMillis)
    }

    /**
     * 移除运行线程中
     */
    fun removeCallbacks(runnable: Runnable) {
        // Removes every pending post of this runnable, whatever its token, including ones posted
        // by other implementers.
        HANDLER.removeCallbacks(runnable)
    }

    /**
     * 移除回调消息
     */
    fun removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this)
    }

    companion object {
        /**
         * One Handler for the whole process; the methods above use HANDLER directly rather than
         * the handler property.
         */
        val HANDLER = Handler(Looper.getMainLooper())
    }
}
