/*
 * Writes info logs; a null message is logged as "null".
 */
package com.ixlanex.ptt.utils;

/**
 * 日志输出（android.util.Log）。
 */
public class MyLog {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
