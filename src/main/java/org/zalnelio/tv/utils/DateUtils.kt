package org.zalnelio.tv.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

val dayMonthYearPattern = "dd/MM/yyyy"

/**
 * 时间戳按格式转换成字符串
 * @param timeMillis Long
 * @param pattern String
 * @return String
 */
fun dateToString(timeMillis: Long, pattern: String): String {
   return SimpleDateFormat(pattern).format(Date(timeMillis))
}

/**
 * 字符串转时间
 * @param dateString String
 * @param pattern String
 * @return Long
 */
fun timeStrToDate(dateString: String, pattern: String): Long? {

   // Returns null instead of throwing when the pattern is invalid or the text does not parse.
   return kotlin.runCatching { SimpleDateFormat(pattern).parse(dateString)?.time }.getOrNull()
}

/**
 * 当前时间是否超出你传入的远古时间
 * @receiver Long true 为超出
 * @return Boolean
 */
fun Long.judgmentDateExceed(hour: Int = 24): Boolean {
   // toHours truncates, so with the default 24 this turns true only once a full 24 hours have
   // passed.
   return TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - this) >= hour
}



/**
 * 秒换成时分秒格式
 * @receiver Int
 * @return String
 */
fun Int.formatTime(): String {
   val hours = this / 3600
   val minutes = this % 3600 / 60
   val seconds = this % 60
   // Example: 3725 gives "01h:02m:05s"; hours are not wrapped at 24.
   return String.format("%02dh:%02dm:%02ds", hours, minutes, seconds)
}
