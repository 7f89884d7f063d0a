/*
 * Reports positions from Android's LocationManager on the base service's alarm cycle.
 * startWorkAction arms the alarm through super. startWork then checks permissions, picks the best
 * enabled provider for fine accuracy with altitude and speed, and requests updates every time
 * seconds into locationListener. The listener keeps the latest Location in mLocation and re-runs
 * startWork whenever a provider is enabled or disabled. doSomething reports mLocation on each
 * alarm, or posts failure when there is none, and stopWorkAction removes updates and clears this
 * state before the base cleanup.
 */
package com.galdetia.pocapi.location.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.log.RLog;

import org.greenrobot.eventbus.EventBus;

public class GPSService extends BaseLocationService {

    private final String TAG = GPSService.class.getCanonicalName();
    private LocationManager locationManager;
    /**
     * Latest location from onLocationChanged. It persists across ticks, is cleared by
     * stopWorkAction, and becomes null again when a callback passes null.
     */
    private Location mLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        RLog.d(TAG, "OnCreate");
    }

    @Override
    public void startWorkAction() {
        super.startWorkAction();
        RLog.d(TAG, "开始定位,注册监听");
        startWork("开始定位,注册监听");
    }

    @Override
    public void stopWorkAction() {
        RLog.d(TAG, "停止定位,注销监听");
        if (locationManager != null) {
            // When neither permission is held, this returns at once and skips the rest of the
            // method, including super.stopWorkAction.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest
                    .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(locationListener);
            locationManager = null;
            mLocation = null;
        }
        super.stopWorkAction();
    }

    /**
     * The string is only used in the log message.
     */
    public void startWork(String string) {
        // 检查定位权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest
                .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RLog.e(TAG, "定位权限不足");
            return;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            RLog.d(TAG,"time2= gps ");
        }
        if (locationManager != null) {
            // 获取最佳服务对象
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(true);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            criteria.setSpeedRequired(true);
            criteria.setSpeedAccuracy( Criteria.ACCURACY_HIGH);
            criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH); //高海拔精确度
            // With enabledOnly true, only an enabled provider can be returned, or null if none
            // fits.
            provider = locationManager.getBestProvider(criteria, true);
            RLog.i(TAG,"bestProvider:"+provider+"/time:"+time);
            // isEmpty also covers a null provider.
            if(!TextUtils.isEmpty(provider)){
                boolean providerEnabled = locationManager.isProviderEnabled(provider);
                if(providerEnabled){
                    RLog.i(TAG, "开始请求定位"+string+"/time:"+time);
                    try {           //minTime指定了位置信息更新的最小时间间隔（单位是毫秒）：
                        // 当此值为0时，locationListener会被重复调用，即使位置没有任何变化;
                        //minDistance指定了位置信息更新的最小位移间隔（单位是米），
                        // 当此值为1000，则每当设备的位移超过1000米时，程序就会自动调用
                        // locationListener中的OnLocationChanged方法。
                        locationManager.requestLocationUpdates(provider,time*1000,0,locationListener);
                    }catch (Exception e){
                        // A failed request is only logged, leaving mLocation as it was.
                        RLog.e(TAG, "异常"+e.getMessage());
                    }
                }else{
                    RLog.e(TAG,"provider不可用");
                }
            }else{
                RLog.e(TAG,"没有获取到provider" );
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.e(TAG, "OnDestory");
    }

    /**
     * Name of the provider chosen by the most recent startWork.
     */
    private String provider;
    private final LocationListener locationListener = new LocationListener() {


        @Override
        public void onLocationChanged(Location location) {
            // Assigned before the null check, so a null callback clears the stored fix and the
            // next tick posts a failure.
            mLocation = location;
            if (null != location) {
                RLog.d(TAG, "Latitude:" + location.getLatitude()
                        + "/Longitude:" + location.getLongitude());
            }else{
                RLog.d(TAG,"location空了");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

            RLog.d(TAG, "onProviderEnabled/GPS被关闭: " + provider);
            // Runs provider selection again, so another enabled provider can take over.
            startWork("GPS被关闭");
        }

        @Override
        public void onProviderEnabled(String provider) {
            RLog.d(TAG, "onProviderEnabled/GPS被打开: " + provider);
            startWork("GPS被打开");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // extras may be null; string concatenation then prints it as "null".
            RLog.d(TAG, "onStatusChanged: " + provider + " status= " + status + " extras= " + extras);
            // Status changes are only logged; any other status value is ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:    //当前GPS不在服务内
                    RLog.e(TAG, "当前GPS不在服务内!");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:   //当前GPS位暂停服务状态
                    RLog.e(TAG, "当前GPS为暂停服务状态!");
                    break;
                case LocationProvider.AVAILABLE:      //当前GPS为可用状态
                    RLog.d(TAG, "当前GPS为可用状态!");
                    break;
            }
        }
    };

    @Override
    public void doSomething() {
        RLog.d(TAG,"doSomething:"+mLocation);
        if(mLocation != null){
            // Type 1 keeps the speed as m/s; positionType is 1 for the "gps" provider and 3 for
            // any other.
            notityLocationsInfo(mLocation.getAltitude(),mLocation.getLongitude(),mLocation.getLatitude(),mLocation.getSpeed(),
                    1,
                    "gps".equals(mLocation.getProvider())?1:3 );
        }else{
            //定位失败
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_location,
                    new ConfigLocation(false)));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
