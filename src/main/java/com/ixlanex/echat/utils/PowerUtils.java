/*
 * Wraps a PARTIAL_WAKE_LOCK made by makeCPULock, with its tag prefixed by echat:.
 * setReferenceCounted returns this, so it can be chained before acquire.
 */
package com.ixlanex.echat.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * CPU 锁（PARTIAL_WAKE_LOCK）
 */
public class PowerUtils {

    private final PowerManager.WakeLock wakeLock;

    private PowerUtils(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    public static PowerUtils makeCPULock(Context context, String tag) {
        // Uses the application context, so the lock does not hold an activity.
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        return new PowerUtils(pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "echat:" + tag));
    }

    public PowerUtils setReferenceCounted(boolean value) {
        wakeLock.setReferenceCounted(value);
        return this;
    }

    public void acquire() {
        wakeLock.acquire();
    }

    public void release() {
        // Checking isHeld avoids the exception a reference-counted lock throws when it is released
        // more times than acquired. With counting on, one release only lowers the count.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public boolean isHeld() {
        return wakeLock.isHeld();
    }
}
