/*
 * Gives the app one shared pair of thread targets, both created once when the class loads: a
 * Handler bound to the main looper for UI work and a cached thread pool for background work.
 */
package com.ixlanex.ptt.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 功能：线程切换帮助类
 */
public final class HandlerHelper {
    private static final String TAG = "HandlerHelper";
    private static final HandlerHelper instance = new HandlerHelper();
    private Handler uiHandler;
    private volatile Executor sPool;

    private HandlerHelper() {
        uiHandler = new Handler(Looper.getMainLooper());
        sPool = Executors.newCachedThreadPool();
    }

    public static HandlerHelper get() {
        return instance;
    }

    /**
     * Queues the runnable on the main thread and returns the same instance, so posts can be
     * chained.
     */
    public HandlerHelper postUI(Runnable runnable) {
        uiHandler.post(runnable);
        return this;
    }

    /**
     * Runs the runnable on a pooled thread. The cached pool reuses idle threads and creates new
     * ones without a fixed limit.
     */
    public HandlerHelper postThread(Runnable runnable) {
        sPool.execute(runnable);
        return this;
    }

    public static Executor getExecutor() {
        return get().sPool;
    }

    public static Handler uiHandler() {
        return get().uiHandler;
    }
}
