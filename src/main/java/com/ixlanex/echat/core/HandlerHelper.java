/*
 * Eagerly created singleton that offers two Handlers: one on the main looper and one on a
 * dedicated background HandlerThread. The static UI and THREAD overloads post a Runnable,
 * optionally delayed in milliseconds, and return the helper for chaining. Tasks posted to THREAD
 * run one at a time, in posting order, on that single thread.
 */
package com.ixlanex.echat.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class HandlerHelper {

    private static final String TAG = "";

    private static final HandlerHelper instance = new HandlerHelper();

    private Handler uiHandler;

    private HandlerThread handlerThread;

    private Handler threadHandler;

    private HandlerHelper() {
        uiHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread(TAG);
        // start must come before getLooper, which returns null for a thread that has not started.
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    public static HandlerHelper get() {
        return instance;
    }

    public static Handler UI() {
        return get().uiHandler;
    }


    public static HandlerHelper UI(Runnable runnable) {
        UI().post(runnable);
        return get();
    }

    public static HandlerHelper UI(Runnable runnable, long delayMillis) {
        UI().postDelayed(runnable, delayMillis);
        return get();
    }

    public static Handler THREAD() {
        return get().threadHandler;
    }


    public static HandlerHelper THREAD(Runnable runnable) {
        THREAD().post(runnable);
        return get();
    }

    public static HandlerHelper THREAD(Runnable runnable, long delayMillis) {
        THREAD().postDelayed(runnable, delayMillis);
        return get();
    }
}
