/*
 * Formats epoch milliseconds as date text in the device's default time zone, to the day, minute or
 * second. In UTC, 0 gives "1970-01-01", "1970-01-01 00:00" and "1970-01-01 00:00:00".
 */
package com.example.gamelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeDateUtil {

    //时间戳转日期
    public static String longToDate(long time) {
        Date date = new Date(time);
        // Each call builds its own SimpleDateFormat, since that class is not safe to share between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String longToDateMinute(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public static String longToDateSecond(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
