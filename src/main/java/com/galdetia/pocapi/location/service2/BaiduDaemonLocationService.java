/*
 * Supplies positions from Baidu's LocationService to the alarm-driven daemon service it extends.
 * startWorkAction first lets the base class arm its alarm and load time. startWork then gets or
 * creates a LocationService, registers mListener, sets the scan span from time, starts the client
 * and attaches a foreground notification. mListener keeps each GPS, network or offline fix in
 * mLocation. On each alarm tick, doSomething forwards that fix as type 5 or posts a failure event.
 * stopWorkAction unregisters the listener, stops the client and clears the service and
 * notification for the next start.
 */
package com.galdetia.pocapi.location.service2;

import android.app.Notification;
import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.location.service.LocationService;
import com.galdetia.pocapi.location.utils.NotificationUtils;
import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 基于百度定位的服务
 */
public class BaiduDaemonLocationService extends BaseDaemonLocationService {
    private static final String TAG ="com.galdetia.pocapi.location.service2.BaiduDaemonLocationService";

    /**
     * Either the shared instance from PocApi's location manager or one created here. It is set to
     * null on stop.
     */
    private LocationService locationService;
    /**
     * Built once per run. A null value means the foreground notification has not yet been attached
     * to the client.
     */
    private Notification notification;

    /**
     * Last usable fix. Error callbacks leave it unchanged, and stopWorkAction does not clear it,
     * so doSomething can resend an older fix.
     */
    private BDLocation mLocation;


    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            /**
             * 定位请求回调函数
             * @param location 定位结果
             */
            if (null != location) {
                RLog.d(TAG, "locationData,Longitude:" + location.getLongitude(), "Latitude:" + location.getLatitude(), "getAddrStr:" + location.getAddrStr(), "getLocType:" + location.getLocType());
                // Only GPS, network and offline results replace mLocation. Every other type is
                // only logged.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    RLog.d(TAG, "\u7c7b\u578b=GPS");
                    mLocation = location;
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    RLog.d(TAG, "\u7c7b\u578b=\u7f51\u7edc\u5b9a\u4f4d");
                    mLocation = location;
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    mLocation = location;
                    RLog.d(TAG, "\u7c7b\u578b=\u79bb\u7ebf\u5b9a\u4f4d");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    RLog.e(TAG, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    RLog.e(TAG, "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    RLog.e(TAG, "\u624b\u673a\u6a21\u5f0f\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u98de\u884c");
                }
            } else {
                RLog.e(TAG, "\u5b9a\u4f4d\u5931\u8d25");
            }
        }
    };


    @Override
    public void startWorkAction() {
        // The base method runs first because it arms the alarm through initPendingIntent, which
        // loads time; startWork then uses time for the scan span.
        super.startWorkAction();
        RLog.d(TAG, "startWorkAction,register");
        startWork();
    }

    /**
     * 开始定位的函数
     * 注册监听
     */
    private void startWork() {
        // The shared service is preferred. The SDK is initialised only when a new LocationService
        // has to be created here.
        locationService = PocApi.getLocationManager().getLocationService();
        if (locationService == null) {
            RLog.d(TAG, "init");
            locationService = new LocationService(ContextHelper.get().context());
            SDKInitializer.initialize(ContextHelper.get().context());
        }
        // The listener is registered before start() is called on the client.
        locationService.registerListener(mListener);

        LocationClientOption option = locationService.getDefaultLocationClientOption();

        RLog.d(TAG, "\u65f6\u95f4time", time);
        // Seconds to milliseconds. For example, time 10 gives a 10000 ms scan span.
        option.setScanSpan(time * 1000);//定位时间
        locationService.setLocationOption(option);

        locationService.start();
        // The notification is built and attached only when none exists in this run, so a repeated
        // start does not attach a second one.
        if (notification == null) {
            // API 26 and later take the channel notification from NotificationUtils; older
            // versions use a plain Notification.Builder.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationUtils util = new NotificationUtils(this);
                notification = util.getAndroidChannelNotification("Location Service", "").build();
            } else {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setContentTitle("Location Service")
                        .setSmallIcon(PocApi.getApiOption().getNotifyIcon())
                        .setContentText("")
                        .setDefaults(8)
                        .setVibrate(new long[]{0})
                        .setSound(null)
                        .setWhen(System.currentTimeMillis());
                notification = builder.build();
            }
            locationService.getClient().enableLocInForeground(1, notification);
        }
    }


    @Override
    public void stopWorkAction() {
        // The base class cancels the alarm and unregisters its receiver first.
        super.stopWorkAction();
        RLog.d(TAG, "\u505c\u6b62\u5b9a\u4f4d,\u6ce8\u9500\u76d1\u542c");
        // The null check makes a second stop harmless.
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
            locationService.getClient().disableLocInForeground(true);
            // Clearing both makes the next startWork fetch the service again and attach a new
            // notification.
            notification = null;
            locationService = null;
        }
        RLog.d(TAG, "stopWork");

    }


    /**
     * 改变定位时间
     *
     * @param time 定位间隔，单位秒
     */
    @Override
    public void changeLocationTime(int time) {
        super.changeLocationTime(time);
        if (locationService != null) {
            // Starts from the default option rather than the one currently set, changes only the
            // scan span, and applies it to the live client. Nothing changes when the service is
            // not running.
            LocationClientOption Ooption = locationService.getDefaultLocationClientOption();
            Ooption.setScanSpan(time * 1000);
            if (locationService.getClient() != null) {
                locationService.getClient().setLocOption(Ooption);
            }
        }
    }


    @Override
    public void doSomething() {
        if (mLocation != null) {
            RLog.d(TAG, "baidu doSomething:" + mLocation.toString());
            // Type 5 tells notityLocationsInfo that the speed is in km/h. The last argument is
            // always 1 here.
            notityLocationsInfo(mLocation.getAltitude(), mLocation.getLongitude(), mLocation.getLatitude(), mLocation.getSpeed(), 5, 1);
        } else {
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_location, new ConfigLocation(false)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.e(TAG, "Baidu onDestroy");
    }
}
