/*
 * Formats millisecond timestamps with fixed patterns in the default locale and tells whether a
 * date falls on today's calendar day.
 */
package com.ixlanex.ptt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。
 */
public class DataUtils {

    public static String convertToString(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getTime() {
        return convertToString(System.currentTimeMillis());
    }

    public static String getFormatMMDD(long time) {
        return format("MM-dd", time);
    }

    public static String getFormatHHMM(long time) {
        return format("HH:mm", time);
    }

    public static Date getDate(long time) {
        return new Date(time);
    }

    /**
     * Compares year and day of year in the default time zone, so 23:59 yesterday gives false and
     * 00:01 today gives true.
     */
    public static boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    private static String format(String pattern, long time) {
        // A new formatter is made on each call, because a SimpleDateFormat is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
