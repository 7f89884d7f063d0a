/*
 * Chooses a location provider once at startup, then starts, stops and retunes a background
 * location service for it. The static init picks a daemon service class from the region flag and
 * Google Play services availability, records a provider label, and registers the class with
 * DaemonEnv; instances later start that class through the shared context. The reporting interval
 * is kept in shared preferences under two keys: the interval now in effect and a baseline that SOS
 * handling leaves untouched, so resetTime can restore it. Interval changes reach a running service
 * as LocationChangeTime events on the default EventBus, and init must run before any start call.
 */
package com.galdetia.pocapi.location;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.location.event.LocationChangeTime;
import com.galdetia.pocapi.location.hellodaemon.AbsWorkService;
import com.galdetia.pocapi.location.hellodaemon.DaemonEnv;
import com.galdetia.pocapi.location.service.BaiduLocationService;
import com.galdetia.pocapi.location.service.GPSService;
import com.galdetia.pocapi.location.service.GoogleLocationService;
import com.galdetia.pocapi.location.service.LocationService;
import com.galdetia.pocapi.location.service2.BaiduDaemonLocationService;
import com.galdetia.pocapi.location.service2.BaseDaemonLocationService;
import com.galdetia.pocapi.location.service2.GPSDaemonServiceDaemon;
import com.galdetia.pocapi.location.service2.GoogleDaemonLocationService;
import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class LocationManager {
    /**
     * Interval returned when nothing has been stored under either preference key.
     */
    private static final int defaultTime = 30;
    /**
     * Preference key for the baseline interval that resetTime restores.
     */
    private static final String set_time_key = "set_time_key";
    /**
     * Created only on the China branch of init and left null otherwise.
     */
    private static LocationService locationService;
    /**
     * Daemon service class chosen by init and started by startLocationService; null until init has
     * run.
     */
    private static Class<? extends AbsWorkService> serviceClass;
    /**
     * Provider label set by init, empty until then.
     */
    private static String mapType = "";
    private static final String TAG = "LocationManager";
    /**
     * Preference key for the interval now in effect, which SOS handling may override without
     * touching the baseline.
     */
    private static final String time_key = "time_key";
    private Context context;
    /**
     * Last service intent built by this instance; stopLocationService2 needs it to stop that same
     * service.
     */
    private Intent intent;


    public LocationManager() {
        context = ContextHelper.get().context();
    }

    /**
     * Region decides first: China always uses Baidu, which also needs its SDK initialized and a
     * LocationService built. Elsewhere Google is used only when it is preferred and Play services
     * report success, and plain GPS otherwise.
     */
    public static void init(Context context, boolean isChina, boolean isGoogleFirst) {
        if (isChina) {
            locationService = new LocationService(context);
            SDKInitializer.initialize(context);
            serviceClass = BaiduDaemonLocationService.class;
            mapType = "百度定位";
        } else {
            if (isGoogleFirst && isEnable()) {
                serviceClass = GoogleDaemonLocationService.class;
                mapType = "谷歌定位";
            } else {
                serviceClass = GPSDaemonServiceDaemon.class;
                mapType = "GPS定位";
            }
        }

        DaemonEnv.initialize(context, serviceClass, 180000);
    }

    public LocationService getLocationService() {
        return locationService;
    }


    public int getTime() {
        return (int) SPUtils.get(time_key, defaultTime);
    }


    private void setTime(int time) {
        SPUtils.put(time_key, time);
    }

    /**
     * If a daemon is running and not flagged to stop, only the interval is changed and an event
     * posted; otherwise both stored intervals are written and the class chosen by init is started.
     */
    public void startLocationService(int time) {
        RLog.d(TAG, "time= " + time);
        if (!BaseDaemonLocationService.isShouldStopService && BaseDaemonLocationService.isRunning) {
            changeLocationTime(time);
            return;
        }

        setTime(time);
        setDispatchTime(time);

        //开始前将停止标志设定为初始值
        BaseDaemonLocationService.isShouldStopService = false;

        intent = new Intent(context, serviceClass);
        context.startService(intent);

    }


    public void stopLocationService() {
        RLog.e(TAG, "停止定位服务");
        BaseDaemonLocationService.stopService();
    }

    //更改定位时间
    public void changeLocationTime(int time) {
        // Writes both the current and the baseline interval, so a later resetTime returns to this
        // value; the event lets a running service pick up the new interval.
        RLog.d(TAG, "设置定位时间" , time);
        setTime(time);
        setDispatchTime(time);
        EventBus.getDefault().post(new LocationChangeTime(time));
    }


    /**
     * Writes only the current interval and leaves the baseline as it was. For example, with
     * baseline 30, an SOS change to 5 stores 5, and a later resetTime posts 30 again and rewrites
     * both keys.
     */
    public void changeLocationSOSTime(int time) {
        RLog.d(TAG, "sos被处理,时间回复", time);
        setTime(time);
        EventBus.getDefault().post(new LocationChangeTime(time));
    }


    /**
     * Alternative start path that reads the region and Google preference from PocApi options at
     * call time and starts the non-daemon service classes instead of the one chosen by init.
     */
    private void startLocationService2(int time) {
        context = ContextHelper.get().context();
        boolean isChina = PocApi.getApiOption().isChina();
        boolean isGoogleFirst = PocApi.getApiOption().isEnableGoogle();
        if (!isChina) {
            if (isEnable() && isGoogleFirst) {
                RLog.d(TAG, "使用谷歌定位");
                intent = new Intent(context, GoogleLocationService.class);
            } else {
                RLog.d(TAG, "使用原生GPS");
                intent = new Intent(context, GPSService.class);
            }
        } else {
            RLog.d(TAG, "使用baidu定位");
            intent = new Intent(context, BaiduLocationService.class);

        }

        setTime(time);
        setDispatchTime(time);
        RLog.d(TAG, "time= " + time);

        // From Android 8.0, background apps may not start ordinary services, so the foreground
        // variant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Stops only a service started through this instance's stored intent; with no intent yet,
     * nothing happens.
     */
    private void stopLocationService2() {
        RLog.e(TAG, "停止定位服务");
        if (intent != null)
            context.stopService(intent);

    }

    /**
     * True only when Play services report SUCCESS; any other result code is logged and yields
     * false.
     */
    private static boolean isEnable() {

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(ContextHelper.get().context());
        if (result != ConnectionResult.SUCCESS) {
            googleApiAvailability.isUserResolvableError(result);
            Log.d(TAG, "谷歌服务不可用");
            return false;
        }
        return true;
    }

    /**
     * Reapplies the baseline interval through changeLocationTime, which posts it and copies it
     * back into the current key.
     */
    public void resetTime() {
        changeLocationTime(getDispatchTime());

    }

    private void setDispatchTime(int time) {
        SPUtils.put(set_time_key, time);
    }

    private int getDispatchTime() {
        return (int) SPUtils.get(set_time_key, defaultTime);
    }

    public String getMapType() {
        return mapType;
    }
}
