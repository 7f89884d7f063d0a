/*
 * A foreground Android service that runs periodic location reporting on an exact-alarm loop and
 * leaves the actual fix to subclasses through doSomething. onCreate shows a foreground
 * notification, using a channel-based builder on API 26 and above. onStartCommand calls
 * startWorkAction, which reads the interval, registers AlarmReceiver for the action string and
 * schedules the first alarm. Each alarm runs doSomething and, on API 19 and above, arms the next
 * alarm, so the loop runs until stopWorkAction unregisters the receiver and cancels the pending
 * intent. notityLocationsInfo converts speed to m/s and posts a successful ConfigLocation on
 * EventBus.
 */
package com.galdetia.pocapi.location.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.location.utils.NotificationUtils;
import com.galdetia.pocapi.log.RLog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLocationService extends Service {
    private static final String TAG = BaseLocationService.class.getSimpleName();
    /**
     * Extra milliseconds added to every alarm delay: with time 10 the delay is 10 * 1000 + 500 =
     * 10500 ms.
     */
    public final static int delayTime = 500;
    /**
     * Interval in seconds, re-read from the location manager in startWorkAction and in each
     * initPendingIntent; GPSService also uses it as the minimum update time.
     */
    public int time;
    /**
     * Request code and action never change, so each new pending intent matches the earlier one,
     * and stopWorkAction's cancel applies to whichever alarm is pending.
     */
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private static final String Action = "com.gps.broadcast";
    private AlarmReceiver alarmReceiver;
    /**
     * The process id serves as the notification id for startForeground.
     */
    private static int id = android.os.Process.myPid();
    private NotificationUtils mNotificationUtils;
    /**
     * BaiduLocationService declares its own private field with this name, which hides this one
     * inside that class.
     */
    public  Notification notification;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RLog.e(TAG, "onCreate");
        if(notification == null) {
            // API 26 and above need a notification channel, so NotificationUtils builds the
            // notification there; older versions use the plain builder.
            if (Build.VERSION.SDK_INT >= 26) {
                mNotificationUtils = new NotificationUtils(this);
                Notification.Builder builder = mNotificationUtils.getAndroidChannelNotification("Location Service", "Location Service");
                notification = builder.build();
            } else {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setSmallIcon(PocApi.getApiOption().getNotifyIcon())
                        .setContentText("Location Service")
                        .setDefaults(8)
                        .setVibrate(new long[]{0})
                        .setSound(null)
                        .setWhen(System.currentTimeMillis());

                notification = builder.build();
            }

            // The service stays in the foreground until onDestroy calls stopForeground(true).
            startForeground(id, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RLog.d(TAG,"onStartCommand:启动"+intent);
        startWorkAction();
        // START_STICKY lets the system recreate the service, and each new start command calls
        // startWorkAction again.
        return START_STICKY;
    }

    //=============================================================================
    public void startWorkAction(){
        time = PocApi.getLocationManager().getTime();
        RLog.d(TAG,"开始定位1/api版本:"+Build.VERSION.SDK_INT+"/time:"+time);
        //注册广播
        IntentFilter filter = new IntentFilter(Action);
        // The null checks keep repeated starts from registering the receiver twice, but each start
        // still schedules an alarm, which replaces the pending one because the pending intent
        // matches.
        if (alarmReceiver == null){
            alarmReceiver = new AlarmReceiver();
            this.registerReceiver(alarmReceiver,filter);
        }
        if(alarmManager == null){
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        }
        // The first alarm fires one interval plus delayTime from now.
        sendBoardCast();
    }
    public void stopWorkAction(){
        RLog.d(TAG,"停止定位1");
        //取消定时器
        if(alarmReceiver != null){
            unregisterReceiver(alarmReceiver);
            // Clearing the fields lets a later startWorkAction register and schedule again.
            alarmReceiver = null;
        }
        if (alarmManager != null){
            // pendingIntent is set whenever alarmManager is, because startWorkAction always calls
            // sendBoardCast after obtaining the manager.
            alarmManager.cancel(pendingIntent);
            alarmManager = null;
        }

    }
    class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!(Action.equals(intent.getAction()))){
                return;
            }
            RLog.d(TAG, "定时器执行任务");
            // The subclass's work runs before the next alarm is armed, so the interval is counted
            // from when this alarm is handled.
            doSomething();
            // Re-reading time here lets a changed interval take effect from the next alarm.
            pendingIntent = initPendingIntent();
            RLog.d(TAG, "定时器时间:" + time);
            // Below API 19 nothing is re-armed here, because sendBoardCast used setRepeating
            // there.
            if (Build.VERSION.SDK_INT >= 23) {
                // Alarms set this way are one-shot, so each one must schedule the next.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System
                        .currentTimeMillis() + time * 1000+delayTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System
                        .currentTimeMillis() + time * 1000+delayTime, pendingIntent);
            }
        }
    }
    private void sendBoardCast() {
        pendingIntent = initPendingIntent();

        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System
                    .currentTimeMillis() + time * 1000+delayTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System
                    .currentTimeMillis() + time * 1000+delayTime, pendingIntent);
        } else {
            // The repeat period is fixed from time when the alarm is scheduled, so later interval
            // changes are not applied on these versions.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
                    .currentTimeMillis() + time * 1000+delayTime, time * 1000+delayTime, pendingIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs the subclass override, and each override ends by calling this base method.
        stopWorkAction();
        stopForeground(true);
        RLog.e(TAG, "onDestroy");
    }

    protected PendingIntent initPendingIntent(){
        time = PocApi.getLocationManager().getTime();
        Intent intent = new Intent(Action);
        intent.putExtra("time",time);
        // FLAG_UPDATE_CURRENT keeps the existing pending intent and replaces its time extra.
        return PendingIntent.getBroadcast(this, 1, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
    }
    /**
     * Speed arrives boxed; type selects the speed unit, and positionType_rto is passed through
     * unchanged.
     */
    public void notityLocationsInfo(double height, double longitude, double latitude,
                                    Float speed, int type,int positionType_rto) {
        RLog.d(TAG, "海拔 altitude: " + height + "/lon: " + longitude + "/lat: "+latitude+"/Speed: "+speed+"type:"+type+"/locationType: "+positionType_rto);

        double dSpeed;
        // A Baidu fix (type 5) gives km/h, which is turned into m/s, so 36 km/h becomes 10.0 m/s;
        // Android's Location gives m/s already.
        if(speed.floatValue()== 0){
            dSpeed = 0.0;
        }else if(type != 5){
            dSpeed = speed.floatValue();
        }else{
            dSpeed = (double) (speed.floatValue()/3.6);
        }


        // Posts the success form of ConfigLocation; subclasses post ConfigLocation(false)
        // themselves when they have no fix.
        EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_location,
                new ConfigLocation(height,longitude,latitude,dSpeed,type,positionType_rto,true)));
    }
    /**
     * Called on every alarm from AlarmReceiver, which was registered without a handler and so runs
     * on the main thread.
     */
    public abstract void doSomething();
}
