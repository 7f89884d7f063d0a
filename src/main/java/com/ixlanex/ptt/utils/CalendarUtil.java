/*
 * Formats the current time with a SimpleDateFormat pattern in the default locale; for example
 * "HH:mm" gives hour and minute.
 */
package com.ixlanex.ptt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间按格式输出。
 */
public class CalendarUtil {

    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
