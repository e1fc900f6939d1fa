/*
 * Converts between dp and pixels using the application's display density, read from the
 * ActivityManager singleton on each call, and maps Int and Boolean as 1 and 0.
 */
package org.zalnelio.tv.utils

import android.content.Context
import org.zalnelio.tv.app.ActivityManager

fun Float.getDp(): Int {
   val scale: Float = ActivityManager.getInstance().application.resources.displayMetrics.density
   // Adding 0.5 before truncating rounds positive results, e.g. 3 dp at density 1.5 gives 4.5 +
   // 0.5 = 5 px.
   return (this * scale + 0.5f).toInt()
}

fun dip2px(context: Context, dpValue: Float): Int {
   val scale: Float = ActivityManager.getInstance().application.resources.displayMetrics.density
   return (dpValue * scale + 0.5f).toInt()
}

fun px2dip(context: Context, pxValue: Float): Int {
   val scale: Float = ActivityManager.getInstance().application.resources.displayMetrics.density
   return (pxValue / scale + 0.5f).toInt()
}

fun Double.getDp(): Int {
   val scale: Float = ActivityManager.getInstance().application.resources.displayMetrics.density
   return (this.toFloat() * scale + 0.5f).toInt()
}

fun Int.getDp(): Int {
   val scale: Float = ActivityManager.getInstance().application.resources.displayMetrics.density
   return (this * scale + 0.5f).toInt()
}

/**
 * Only 1 is true; 0, 2 and negatives are false.
 */
fun Int.getToBoolean(): Boolean =
   this == 1


fun Boolean.getToInt(): Int = if (this) 1 else 0
