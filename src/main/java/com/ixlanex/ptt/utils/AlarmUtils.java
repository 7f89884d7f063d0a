/*
 * Schedules repeating wake-up alarms that start a service, one per action string. Callers take the
 * shared instance, call startWork once, then call startService to create or reschedule an action's
 * alarm and stopService to cancel it. All three share the action-to-PendingIntent map.
 */
package com.ixlanex.ptt.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 定时闹钟AlarmManager工具类
 */
public class AlarmUtils {

    /**
     * Holds one PendingIntent per action while its alarm is registered.
     */
    private HashMap<String, PendingIntent> pendingIntentHashMap = new HashMap<>();

    private AlarmManager mAlarmManager;
    private Context mContext;
    private static AlarmUtils instance;

    private AlarmUtils() {
    }

    public final static AlarmUtils instance() {
        if (null == instance) {
            synchronized (AlarmUtils.class) {
                if (null == instance) {
                    instance = new AlarmUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before startService or stopService, because both use the alarm manager set here.
     */
    public void startWork(Context context) {
        mContext = context;
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 启动服务
     */
    public synchronized void startService(int interval, String packName, String action) {
        PendingIntent pendingIntent = pendingIntentHashMap.get(action);
        if (pendingIntent == null) {
            Intent intent = new Intent(action)
                    .setPackage(packName)
                    .putExtra("needloc", interval);
            pendingIntent = PendingIntent.getService(mContext, 0, intent, 0);
            pendingIntentHashMap.put(action, pendingIntent);
        } else {
            // Cancels the old alarm and drops the entry, which the next line restores; the reused
            // PendingIntent keeps the needloc extra from its first creation.
            stopService(action);
            pendingIntentHashMap.put(action, pendingIntent);
        }
        Log.i("SL", "startService: 启动定位任务：" + interval * 1000);
        // The first fire is now, then every interval seconds: an interval of 60 gives a period of
        // 60000 ms.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval * 1000, pendingIntent);
    }

    /**
     * 停止服务
     */
    public void stopService(String action) {
        PendingIntent pendingIntent = pendingIntentHashMap.get(action);
        if (pendingIntent != null) {
            mAlarmManager.cancel(pendingIntent);
            pendingIntentHashMap.remove(action);
        }
    }
}
