/*
 * Abstract daemon service that calls doSomething on a fixed period using AlarmManager broadcasts.
 * startWorkAction registers a single static AlarmReceiver for its private action and arms an alarm
 * time seconds plus 500 ms ahead. Each broadcast runs doSomething and arms the next alarm, and
 * time is reloaded from PocApi's location manager whenever a PendingIntent is built. The static
 * flags isRunning and isShouldStopService answer the AbsWorkService queries. stopService sets the
 * stop flag and posts LocationServiceBean(true), which onMessage turns into stopWorkAction.
 * notityLocationsInfo posts fixes as ConfigLocation events.
 */
package com.galdetia.pocapi.location.service2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.location.event.LocationChangeTime;
import com.galdetia.pocapi.location.event.LocationServiceBean;
import com.galdetia.pocapi.location.hellodaemon.AbsWorkService;
import com.galdetia.pocapi.log.RLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDaemonLocationService extends AbsWorkService {
    private static final String TAG = "BaseDaemonLocationService";


    /**
     * The same action is used for the IntentFilter and for the alarm's Intent, so the receiver
     * matches only these alarms.
     */
    private static final String Action = "com.gps.broadcast";// 广播量

    /**
     * Static, so stopService and every instance share it. startWorkAction sets it and
     * stopWorkAction clears it.
     */
    public static boolean isRunning = false;//标志是否在运行
    /**
     * Set to true by stopService. shouldStopService returns it as is.
     */
    public static boolean isShouldStopService = false;//标志是否应该关闭定位
    /**
     * Static so there is only one registration. startWorkAction registers it only while it is
     * null, and stopWorkAction unregisters it and sets it back to null.
     */
    private static AlarmReceiver alarmReceiver;

    private AlarmManager alarmManager; // 通过AlarmManager定时启动广播，定时时间即是定位间隔时间
    /**
     * The most recently armed alarm intent, which stopWorkAction cancels.
     */
    private PendingIntent pendingIntent;
    /**
     * Interval in seconds. initPendingIntent overwrites it every time an alarm is armed.
     */
    public int time;


    @Override
    public void onCreate() {
        super.onCreate();
        RLog.dTag(TAG, "onCreate");
        EventBus.getDefault().register(this);//注册EventBus
    }

    /**
     * 关闭守护进程
     */
    public static void stopService() {
        // Set before the event is posted, so shouldStopService already returns true when the stop
        // runs.
        isShouldStopService = true;
        // Each registered instance receives this in onMessage(LocationServiceBean) and calls
        // stopWorkAction.
        EventBus.getDefault().post(new LocationServiceBean(true));//通知停止定位
        cancelJobAlarmSub();//将守护进程给关闭掉
        RLog.e(TAG, "\u5173\u95ed\u670d\u52a1\u5b9a\u4f4d");
    }

    /**
     * 关闭service
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LocationServiceBean mAIMessage) {
        // A null message is ignored, and only isStop() true stops the work.
        if (mAIMessage == null) return;
        if (mAIMessage.isStop()) {
            stopWorkAction();
        }
    }

    /**
     * 变更定位时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LocationChangeTime mAIMessage) {
        if (mAIMessage == null) return;
        // Goes through the overridable changeLocationTime, so a subclass can also update its
        // provider.
        changeLocationTime(mAIMessage.getTime());
    }


    /***
     * 是否要停止服务
     ***/
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        RLog.d(TAG, "\u662f\u5426\u9700\u8981\u505c\u6b62\u670d\u52a1", isShouldStopService);
        return isShouldStopService;
    }

    /**
     * 开始工作
     */
    @Override
    public void startWork(Intent intent, int flags, int startId) {
        RLog.d(TAG, "\u5f00\u59cb\u5de5\u4f5c", intent);
        startWorkAction();
    }


    /**
     * 停止工作
     */
    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        RLog.e(TAG, "\u505c\u6b62\u5de5\u4f5c");
        stopWorkAction();
    }

    /**
     * 是否在运行
     */
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        RLog.d(TAG, "\u662f\u5426\u6b63\u5728\u6267\u884c", isRunning);
        return isRunning;
    }


    /**
     * Service被杀时的回调
     *
     * @param intent
     */
    @Override
    public void onServiceKilled(Intent intent) {
        RLog.e(TAG, "\u5b9a\u4f4d\u670d\u52a1\u88ab\u6740\u6b7b");
        // A killed service is handled the same as a stop.
        stopWorkAction();
    }

    /**
     * 开始定位
     */
    public void startWorkAction() {
        isRunning = true;
        RLog.d(TAG, "\u5f00\u59cb\u5b9a\u4f4d1");
        IntentFilter filter = new IntentFilter(Action);
        // Registering only while the static receiver is null avoids a duplicate registration on a
        // repeated start.
        if (alarmReceiver == null) {
            alarmReceiver = new AlarmReceiver();
            registerReceiver(alarmReceiver, filter);//注册广播
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        // Arms the first alarm. Later alarms are armed by AlarmReceiver.
        sendBoardCast();
    }


    /**
     * 停止定位
     */
    public void stopWorkAction() {
        isRunning = false;
        RLog.e(TAG, "\u505c\u6b62\u5b9a\u4f4d1");
        // Guarded so that a repeated stop does not unregister a receiver that is no longer
        // registered.
        if (alarmReceiver != null) {
            unregisterReceiver(alarmReceiver);//取消注册
            alarmReceiver = null;
        }
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);//取消定时启动广播
            alarmManager = null;
        }
    }


    /**
     * 发送广播并注册广播
     */
    private void sendBoardCast() {
        // Rebuilding the PendingIntent reloads time before the trigger is computed.
        pendingIntent = initPendingIntent();//新建发送广播类
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The trigger is now + time*1000 + 500 ms; for example, time 10 fires after 10.5 s. On
            // API 23 and later the one-shot alarm may fire while the device is idle.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000 + 500, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000 + 500, pendingIntent);
        } else {
            // Below KitKat, a repeating alarm with the same 10.5 s style period is used instead of
            // a one-shot alarm.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000 + 500, time * 1000 + 500, pendingIntent);
        }
    }


    class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with any other action are ignored.
            if (Action.equals(intent.getAction())) {
                RLog.d(TAG, "\u5b9a\u65f6\u5668\u6267\u884c\u4efb\u52a1");
                // The work runs before the next alarm is armed.
                doSomething();//开始定位

                //设置下一个启动
                pendingIntent = initPendingIntent();
                RLog.d(TAG, "\u5b9a\u65f6\u5668\u65f6\u95f4:" + time);
                // Only the M and KitKat branches re-arm. Below KitKat, the repeating alarm from
                // sendBoardCast keeps firing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000 + 500, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000 + 500, pendingIntent);
                }
            }
        }
    }

    /**
     * 初始化pendingIntent
     *
     * @return
     */
    protected PendingIntent initPendingIntent() {
        // Reads the current interval, so each newly armed alarm picks up a changed time.
        time = PocApi.getLocationManager().getTime();
        Intent intent = new Intent(Action);
        intent.putExtra("time", time);//把定位间隔传递过去
        // The same action and request code 1 give a matching PendingIntent, so a new alarm
        // replaces the previous one and cancel in stopWorkAction matches it. FLAG_UPDATE_CURRENT
        // refreshes the time extra.
        return PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Called on every alarm tick. Implementations either report a fix or post a failure event.
     */
    public abstract void doSomething();

    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }


    /**
     * @param altitude   海拔
     * @param Longitude  经度
     * @param Latitude   纬度
     * @param speed      速度
     * @param type       数据类型
     * @param coordnates 定位类型
     */
    public void notityLocationsInfo(double altitude, double Longitude, double Latitude, Float speed, int type, int coordnates) {
        RLog.d(TAG, "\u6d77\u62d4 altitude: " + altitude + "/lon: " + Longitude + "/lat: " + Latitude + "/Speed: " + speed + "type:" + type + "/locationType: " + coordnates);
        double kilometerSpeed = 0;
        // A Baidu fix (type 5) gives km/h, which is divided by 3.6 into m/s, for example 36 becomes
        // 10; Android's Location gives m/s already. A zero speed is sent as 0.
        if (speed != 0) {
            kilometerSpeed = type == 5 ? speed / 3.6 : speed;
        }
        // The final true marks a successful fix; the doSomething implementations post
        // ConfigLocation(false) when they have none.
        EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_location, new ConfigLocation(altitude, Longitude, Latitude, kilometerSpeed, type, coordnates, true)));
    }

    public void changeLocationTime(int time) {
        RLog.d(TAG, "\u8bbe\u7f6e\u5b9a\u4f4d\u65f6\u95f4time:" + time);
        // Only the field is stored. The next initPendingIntent reloads time from PocApi's location
        // manager before the alarm is armed.
        this.time = time;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.e(TAG, "onDestroy", "\u6ce8\u9500EventBus");
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);//注销EventBus
    }

}
