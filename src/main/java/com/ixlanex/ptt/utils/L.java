/*
 * Writes info and error logs, passing the message through String.valueOf so a null message is
 * logged as "null".
 */
package com.ixlanex.ptt.utils;

/**
 * 日志输出（android.util.Log）。
 */
public class L {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
