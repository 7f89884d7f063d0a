/*
 * Wraps Android logging behind the level field shared with EChatApi, printing only when that level
 * allows it and the message is not null.
 */
package com.ixlanex.ptt.utils;

import com.ixlanex.echat.api.EChatApi;

public class Log {
    private static final String TAG = "etdroid";

    static {
        // At 6, i (needs 4 or less) and d (needs 3 or less) print nothing, and only e prints until
        // the field is lowered.
        EChatApi.LOGLEVEL = 6;
    }

    public final static void i(final String msg) {
        Log.i(TAG, msg);
    }

    public final static void i(final String tag, final String msg) {
        if ((EChatApi.LOGLEVEL <= 4) && (tag != null) && (msg != null)) {
            android.util.Log.i(tag, msg);
        }
    }

    public final static void e(final String tag, final String msg) {
        if ((EChatApi.LOGLEVEL <= 6) && (tag != null) && (msg != null)) {
            android.util.Log.e(tag, msg);
        }
    }

    public final static void d(final String tag, final String msg) {
        if ((EChatApi.LOGLEVEL <= 3) && (msg != null) && (msg != null)) {
            android.util.Log.d(tag, msg);
        }
    }
}
