/*
 * Tracks device location through Android's LocationManager and caches the newest fix in mLocation.
 * startWorkAction, changeLocationTime and the listener's provider enable/disable callbacks all go
 * through startWork. startWork picks the best enabled provider for fine, altitude- and
 * speed-capable criteria and registers the listener at an interval of `time` seconds. doSomething
 * reports the cached fix through notityLocationsInfo, or posts a ConfigLocation(false) event when
 * there is no fix. stopWorkAction unregisters the listener and clears both the manager and the
 * cached fix, so the next startWork fetches a fresh manager.
 */
package com.galdetia.pocapi.location.service2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.log.RLog;

import org.greenrobot.eventbus.EventBus;

public class GPSDaemonServiceDaemon extends BaseDaemonLocationService {
    private static final String TAG = GPSDaemonServiceDaemon.class.getSimpleName();

    private LocationManager locationManager;
    private String provider;
    private Location mLocation;


    //实现GPS定位监听
    private final LocationListener locationListener = new LocationListener() {
        //定位
        @Override
        public void onLocationChanged(Location location) {
            // A null location is stored as-is, so the next doSomething posts the failure event
            // instead of reporting stale coordinates.
            mLocation = location;
            if (location != null) {
                RLog.d(TAG, "Latitude:" + location.getLatitude() + "/Longitude:" +
                        location.getLongitude());
            } else
                RLog.e(TAG, "location空了");
        }

        @Override
        public void onProviderDisabled(String provider) {
            RLog.d(TAG, "onProviderEnabled/GPS被关闭: " + provider);
            // Re-running startWork repeats provider selection. getBestProvider only returns
            // enabled providers, so losing one provider can switch updates to another.
            startWork("GPS被关闭");
        }

        @Override
        public void onProviderEnabled(String provider) {
            RLog.d(TAG, "onProviderEnabled/GPS被打开: " + provider);
            startWork("GPS被打开");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            RLog.d(TAG, "onStatusChanged: " + provider + " status= " + status + " extras= " + extras.toString());
            switch (status) {
                // area out of service
                case LocationProvider.OUT_OF_SERVICE:
                    RLog.e(TAG, "当前GPS不在服务内!");
                    break;
                // Service suspended
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    RLog.e(TAG, "当前GPS为暂停服务状态!");
                    break;
                case LocationProvider.AVAILABLE:
                    // Continuous service
                    RLog.d(TAG, "当前GPS为可用状态!");
                    break;
            }
        }
    };

    @Override
    public void doSomething() {
        RLog.d(TAG, "GPS doSomething:" + mLocation);
        // The last argument is 1 when the fix came from the "gps" provider and 3 for any other
        // provider, for example a network fix. The fifth argument is always 1.
        if (mLocation != null)
            notityLocationsInfo((double) mLocation.getAltitude(), (double) mLocation.getLongitude(), (double) mLocation.getLatitude(), mLocation.getSpeed(), 1, "gps".equals(mLocation.getProvider()) ? 1 : 3);
        else {
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_location, new ConfigLocation(false)));
        }
    }

    @Override
    public void changeLocationTime(int time) {
        super.changeLocationTime(time);
        startWork("设置定位时间");
    }

    @Override
    public void startWorkAction() {
        super.startWorkAction();

        startWork("开始定位,注册监听");

    }

    @Override
    public void stopWorkAction() {
        super.stopWorkAction();
        RLog.d(TAG, "停止定位,注销监听");
        if (locationManager != null) {
            // If neither permission is granted, this returns early. The listener stays registered,
            // and locationManager and mLocation are kept.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(locationListener);
            // Clearing the manager makes the next startWork obtain it again from getSystemService.
            locationManager = null;
            mLocation = null;
        }
    }

    public void startWork(String msg) {
        // Either fine or coarse permission is enough. Registration is skipped only when both are
        // denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RLog.e(TAG, "定位权限不足");
            return;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);//获取地理位置管理器
            RLog.d(TAG, "time2= gps ");
        }

        if (locationManager != null) {

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(true); // set if altitude is required.
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            criteria.setSpeedRequired(true);
            criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
            // The true flag limits the choice to enabled providers. The result can be null or
            // empty when none match, which the isEmpty check below handles.
            provider = locationManager.getBestProvider(criteria, true); //获取最佳的可用定位提供器
            RLog.i(TAG, "bestProvider:" + provider + "/time:" + time);
            if (!TextUtils.isEmpty(provider)) {

                if (locationManager.isProviderEnabled(provider)) { //定位提供器是否可用
                    RLog.i(TAG, "开始请求定位:" + msg + "/time:" + time);
                    try {
                        // `time` is in seconds and is converted to milliseconds, so time 5 gives
                        // 5000 ms. A minimum distance of 0 means updates are driven by time alone.
                        locationManager.requestLocationUpdates(provider, time * 1000, 0, locationListener);
                    } catch (Exception ex) {

                        // On failure the error is only logged. No listener is registered, and
                        // mLocation keeps its previous value.
                        RLog.e(TAG, "异常" + ex.getMessage());
                    }

                } else
                    RLog.e(TAG, "provider不可用");
            } else
                RLog.e(TAG, "没有获取到provider");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.e(TAG, "GPS OnDestory");
    }

}
