package com.galdetia.pocapi.location.hellodaemon;

import android.content.Context;

/**
 * The work service that the daemon keeps alive, and how often it checks on it.
 */
public final class DaemonEnv {

    static Context sApp;
    static Class<? extends AbsWorkService> sServiceClass;
    /**
     * Milliseconds: 6 * 60 * 1000 = 360000, six minutes. This value is kept when initialize gets
     * null.
     */
    static int sWakeUpInterval = 6 * 60 * 1000;
    static boolean sInitialized;

    private DaemonEnv() {
    }

    /**
     * Until this runs, sInitialized is false and AbsWorkService skips every alarm step. It keeps
     * the application context, not the caller's.
     */
    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext();
        sServiceClass = serviceClass;
        if (wakeUpInterval != null) {
            sWakeUpInterval = wakeUpInterval;
        }
        sInitialized = true;
    }
}
