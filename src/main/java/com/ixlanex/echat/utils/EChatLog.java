/*
 * Logcat wrappers that print only when EChatApi.LOGLEVEL is at or below the message's level. With
 * LOGLEVEL set to Log.INFO, d is dropped and i and e print.
 */
package com.ixlanex.echat.utils;

import android.util.Log;

import com.ixlanex.echat.api.EChatApi;

/**
 * SDK 日志，级别由 EChatApi.LOGLEVEL 控制（android.util.Log 的级别值）
 */
public class EChatLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        if (EChatApi.LOGLEVEL <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (EChatApi.LOGLEVEL <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (EChatApi.LOGLEVEL <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }
}
