/*
 * Runs as an Android service that registers for location updates when started and reports every
 * fix it receives. onStartCommand reads an interval in seconds from the "gps_time" extra, then
 * openGPS registers locationListener with the GPS provider and, in some cases, with the network
 * provider. Cached fixes and listener callbacks both go through checkDistance. checkDistance sends
 * longitude, latitude and speed to EChat and stores the coordinates and a timestamp through
 * StoreHelper. onDestroy unregisters the listener, but only when a location permission is still
 * granted.
 */
package com.ixlanex.ptt.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.listener.EChatAccountConfigurationListener;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.helper.TTSHelper;
import com.ixlanex.ptt.utils.DataUtils;

public class GPSService extends Service implements EChatAccountConfigurationListener {
    /**
     * Created once when the class loads and returned by get(); it is a separate object from any
     * instance Android creates to run the service, so its fields are not that instance's fields.
     */
    private static final GPSService instance = new GPSService();

    public static GPSService get() {
        return instance;
    }

    private static final String TAG = GPSService.class.getName();
    private LocationManager locationManager;
    /**
     * Interval in seconds that openGPS multiplies by 1000 to get the minimum update time in
     * milliseconds, e.g. the default 30 becomes 30000 ms.
     */
    private int gps_time = 0;
    private boolean needUpload = false;
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "OnCreate");
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and an intent without the extra both give 30 seconds.
        gps_time = intent != null ? intent.getIntExtra("gps_time", 30) : 30;
        // Runs on every start command, so a new gps_time takes effect by registering the listener
        // again.
        openGPS();
        Log.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != locationManager) {
            // When neither location permission is granted, it returns before removeUpdates, so
            // locationManager keeps its reference.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        Log.e(TAG, "OnDestory");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onServerName(String s) {
    }

    @Override
    public void onMMSResult(String s, int i) {
    }

    @Override
    public void onAudioEnabled(boolean b) {
    }

    @Override
    public void onLocated(boolean b, int i) {
    }

    private void openGPS() {
        // Kept in the field so onDestroy can unregister the same listener from the same manager.
        locationManager = (LocationManager) PocCenter.getContext().getSystemService(Context.LOCATION_SERVICE); //获取系统的位置管理器
        // Either fine or coarse permission is enough to continue; only when both are missing does
        // it return with nothing registered.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // 没有定位权限
            return;
        }
        // GPS updates are requested before checking whether GPS is enabled, with a minimum
        // distance of 0 m so fixes arrive on time alone, not on movement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gps_time * 1000, 0, locationListener);  //注册位置变化监听
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);//检查是否有转储的位置信息
        checkDistance(location);
        Log.e(TAG, "开启定位信息");
        // 判断GPS模块是否开启，否则使用网络定位
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d(TAG, "GPS_PROVIDER enable");
            if (location != null) {
                checkDistance(location);
            } else {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Log.d(TAG, "gps no locate NETWORK_PROVIDER");
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, gps_time * 1000, 0, locationListener);  //注册位置变化监听
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        checkDistance(location);
                    }
                }
            }
        } else {
            Log.d(TAG, "NETWORK_PROVIDER");
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, gps_time * 1000, 0, locationListener);  //注册位置变化监听
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                checkDistance(location);
            }
        }


    }


    /**
     * The same listener is registered for both providers, so GPS and network fixes reach
     * checkDistance the same way and one removeUpdates call drops both.
     */
    private final LocationListener locationListener = new LocationListener() {
        /**
         * 位置信息变化时触发
         * @param location
         */
        public void onLocationChanged(Location location) {

            Log.i(TAG, "GPS回调");
            if (location != null) {
                checkDistance(location);
            }
        }

        /**
         * GPS状态发生变化时触发
         * @param provider
         * @param status
         * @param extras
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {

            Log.d(TAG, "onStatusChanged: " + provider + " status= " + status + " extras= " + extras.toString());
        }

        /**
         * GPS开启时触发
         * @param provider
         */
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "onProviderEnabled: " + provider);
            Log.i(TAG, "GPS打开: " + provider);

        }

        /**
         * GPS禁用时触发
         * @param provider
         */
        public void onProviderDisabled(String provider) {
            // Fires for whichever registered provider is turned off, not only GPS.
            TTSHelper.get().tts("", 0);
            Log.i(TAG, "GPS被关闭");
        }
    };

    /**
     * Ignores null; for any other fix, the report to EChat comes first, then the local copies are
     * saved.
     */
    private void checkDistance(Location location) {
        if (null != location) {
            Log.d(TAG, "上报一次位置location= " + location.toString());
            // Longitude is passed before latitude here, the reverse of the usual lat/long order.
            EChat.getInstance().notityLocationsInfo(location.getLongitude(), location.getLatitude(), location.getSpeed(), 1);
            StoreHelper.get().putString("longitude", location.getLongitude() + "");
            StoreHelper.get().putString("latitude", location.getLatitude() + "");
            // The stored time comes from the clock when the fix is handled, not from
            // Location.getTime(), so a stale cached fix is stamped with the current time.
            String time = DataUtils.convertToString(System.currentTimeMillis());
            StoreHelper.get().putString("currentTime", time);
        }
    }
}
