package com.galdetia.pocapi.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread.
     */
    public static void UI(Runnable runnable) {
        uiHandler.post(runnable);
    }
}
