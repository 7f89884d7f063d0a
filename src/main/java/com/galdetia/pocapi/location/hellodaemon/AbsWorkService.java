/*
 * Subclasses supply the work and the stop rule; this base class runs the same start routine
 * whether the service is started or bound. The routine either stops the work and cancels the
 * wake-up alarm, or makes sure the work runs and sets the alarm again. It reads its app context,
 * service class and interval from DaemonEnv, so nothing is set up until DaemonEnv.initialize has
 * run.
 */
package com.galdetia.pocapi.location.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A work service kept alive by a repeating alarm (the DaemonEnv interval) that starts it again.
 * Each start asks the subclass whether to stop, and starts the work when it is not running.
 */
public abstract class AbsWorkService extends Service {

    /**
     * The request code of the wake-up PendingIntent; setting and cancelling the alarm both use it,
     * so they refer to the same alarm.
     */
    protected static final int HASH_CODE = 1;

    /**
     * A null answer counts as "do not stop".
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    /**
     * Cancels the alarm that keeps the work service alive.
     */
    public static void cancelJobAlarmSub() {
        // Before DaemonEnv.initialize there is no app context or service class, so there is no
        // alarm to cancel.
        if (!DaemonEnv.sInitialized) return;
        AlarmManager am = (AlarmManager) DaemonEnv.sApp.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(wakeUpIntent());
        }
    }

    /**
     * The same context, request code and target class give a matching PendingIntent on each call,
     * so setRepeating replaces the earlier alarm and cancel finds it.
     */
    private static PendingIntent wakeUpIntent() {
        return PendingIntent.getService(DaemonEnv.sApp, HASH_CODE, new Intent(DaemonEnv.sApp, DaemonEnv.sServiceClass), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The stop check comes first, then the work is started if it is not running, then the alarm is
     * set again. With the default interval of 360000 ms, the alarm first fires six minutes from
     * now and then every six minutes.
     */
    protected int onStart(Intent intent, int flags, int startId) {
        Boolean shouldStop = shouldStopService(intent, flags, startId);
        if (shouldStop != null && shouldStop) {
            stopWork(intent, flags, startId);
            cancelJobAlarmSub();
            // Tells the system not to recreate the service after this deliberate stop.
            return START_NOT_STICKY;
        }
        Boolean running = isWorkRunning(intent, flags, startId);
        // Null counts as not running, so an unknown state starts the work.
        if (running == null || !running) {
            startWork(intent, flags, startId);
        }
        if (DaemonEnv.sInitialized) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DaemonEnv.sWakeUpInterval,
                        DaemonEnv.sWakeUpInterval, wakeUpIntent());
            }
        }
        // Asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding also runs the start routine, with flags and startId 0, before the subclass
        // returns its binder.
        onStart(intent, 0, 0);
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Called when the user removes the app's task; the subclass decides what to do.
        onServiceKilled(rootIntent);
    }
}
