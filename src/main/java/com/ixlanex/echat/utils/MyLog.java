/*
 * Logcat wrappers in which the static ENABLE flag switches the debug and info output, while e
 * always prints. Null messages print as null.
 */
package com.ixlanex.echat.utils;

import android.util.Log;

/**
 * 调试日志，ENABLE 为 false 时只输出错误
 */
public class MyLog {

    /**
     * Public and non-final, so any caller can switch it at runtime.
     */
    public static boolean ENABLE = true;

    public static void d(String tag, String msg) {
        if (ENABLE) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (ENABLE) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
