/*
 * Singleton that keeps a partial CPU wake lock and a screen-dim wake lock that wakes the device,
 * both created once by init from the system power service. Callers must call init before the lock
 * methods, because lightUpScreen and the CPU methods treat missing locks as no-ops and
 * checkScreenOn uses the screen lock directly.
 */
package com.ixlanex.ptt.helper;

import android.content.Context;
import android.os.PowerManager;

public final class PowerHelper {

    private PowerManager.WakeLock cpuLock;
    private PowerManager powerManager;
    private PowerManager.WakeLock screenLock;

    private static PowerHelper instance = new PowerHelper();

    private PowerHelper() {

    }

    public static PowerHelper get() {
        return instance;
    }

    /**
     * Creates the power manager and both locks only on the first call, so later calls keep the
     * existing locks.
     */
    public PowerHelper init(Context context) {
        if (powerManager == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            cpuLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GaldetiaPoc_TIMER");
            screenLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GaldetiaPoc_SCREEN");
        }
        return this;
    }

    /**
     * Acquires the screen lock with a timeout so that it releases itself. It returns false only
     * when init has not run.
     */
    public boolean lightUpScreen(long milliseconds) {
        boolean ok = false;
        if (screenLock != null) {
            screenLock.acquire(milliseconds);
            ok = true;
        }

        return ok;
    }

    /**
     * Gets its own PowerManager through ContextHelper, so it works without init.
     */
    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) ContextHelper.get().context().getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    public void checkScreenOn() {
        screenLock.acquire(1000);
        get().lightUpScreen(1000);
    }



    /**
     * The isHeld check keeps at most one acquisition outstanding, so a single unLockCpu releases
     * the lock.
     */
    public PowerHelper lockCpu() {
        if (cpuLock != null && !cpuLock.isHeld()) {
            cpuLock.acquire();
        }
        return this;
    }

    public PowerHelper unLockCpu() {
        if (cpuLock != null && cpuLock.isHeld()) {
            cpuLock.release();
        }
        return this;
    }


    public boolean isCPULocked() {
        if (cpuLock != null) return cpuLock.isHeld();

        return false;
    }
}
