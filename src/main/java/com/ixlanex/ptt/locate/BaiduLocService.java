/*
 * Background service that turns Baidu location fixes into sticky EventBus posts. onCreate builds a
 * LocationManager with default options and registers the service as its listener, and onDestroy
 * unregisters it and stops the manager. Each start command either restarts tracking at the
 * requested interval in seconds or stops tracking while the service stays alive. onReceiveLocation
 * copies each accepted fix into an android Location whose provider string is a LOCATION_TYPE code,
 * and it logs every fix it receives.
 */
package com.ixlanex.ptt.locate;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import org.greenrobot.eventbus.EventBus;

public class BaiduLocService extends Service implements BDLocationListener {
    private LocationManager locationManager;
    private static final String TAG = "SL";
    /**
     * Numeric coordinate-system codes. onReceiveLocation uses BD09 or WGS84 as the provider
     * string, so a fix inside China has the provider "5".
     */
    public static class LOCATION_TYPE {
        /**
         * 地球坐标系
         */
        public static final int WGS84 = 1;
        /**
         * 国测局坐标系
         */
        public static final int GCJ02 = 2;
        /**
         * 西安80坐标系
         */
        public static final int XA80 = 3;
        public static final int BG54 = 4;
        /**
         * 百度MC坐标
         */
        public static final int BD09 = 5;
        public static final int BAIDU = 6;
    }

    public static class LOCATION_MODE {
        /**
         * GPS定位
         */
        public static final int LOC_MODE_TRACK_GPS = 0;
        /**
         * 网络定位
         */
        public static final int LOC_MODE_TRACK_NETWORK = 1;
    }

    /**
     * Holds the latest accepted fix and stays null until the first one arrives, so it also marks
     * whether a fix has been seen yet.
     */
    private Location lastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = new LocationManager(getApplicationContext());
        locationManager.setLocationOption(locationManager.getDefaultLocationClientOption());
        locationManager.registerListener(this);
        Log.i(TAG, "onCreate: 定位服务启动");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.unregisterListener(this);
            locationManager.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves tracking exactly as it was.
        if (intent != null) {
            Log.i(TAG, "onStartCommand: 执行命令" + intent.hasExtra("time"));
            int time = intent.getIntExtra("time", 0);
            // The time extra is read in seconds. A missing extra, 0 or a negative value stops
            // tracking, while 30 sets a scan span of 30000 ms and then starts.
            if (time >= 1) {
                //定位间隔，单位秒
                LocationClientOption opt = locationManager.getDefaultLocationClientOption();
                opt.setScanSpan(time * 1000);
                locationManager.setLocationOption(opt);
                locationManager.start();
                Log.i(TAG, "onStartCommand: 启动定位：" + time + "/" + locationManager.isStarted());
            } else {
                locationManager.stop();
                Log.i(TAG, "onStartCommand: 停止定位");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        //定位回调
        boolean sendEvent = false;
        // sendEvent is decided before this fix is processed. The first accepted fix therefore only
        // fills lastLocation, and posting begins with the second accepted fix.
        if (lastLocation != null) {
            sendEvent = true;
        }
        //1、仅处理有效的定位结果
        int ret = bdLocation.getLocType();
        // Only these location type codes count as usable fixes. Any other fix is still logged
        // below but leaves lastLocation untouched.
        if (ret == 61 || ret == 161 || ret == 68 || ret == 65 || ret == 66) {
            //2、更新定位类型为自定义类型
            if (bdLocation.getLocationWhere() == BDLocation.LOCATION_WHERE_IN_CN) {
                //国内定位均为百度Mc坐标
                lastLocation = new Location(String.valueOf(LOCATION_TYPE.BD09));
            } else {
                //国外为WGS84坐标
                lastLocation = new Location(String.valueOf(LOCATION_TYPE.WGS84));
            }
            // A fresh Location is built for each fix, so a Location that was posted earlier is not
            // changed by later fixes.
            lastLocation.setLatitude(bdLocation.getLatitude());
            lastLocation.setLongitude(bdLocation.getLongitude());
            lastLocation.setSpeed(bdLocation.getSpeed());
            lastLocation.setAltitude(bdLocation.getAltitude());
            // Baidu's radius value becomes the Location accuracy.
            lastLocation.setAccuracy(bdLocation.getRadius());

            if (sendEvent) {
                // A sticky post replaces the previous sticky Location, so late subscribers get
                // only the latest fix.
                EventBus.getDefault().postSticky(lastLocation);
            }
        }

        String log = ">经度：" + bdLocation.getLongitude()
                + " 纬度：" + bdLocation.getLatitude()

                + "/中国："+ (bdLocation.getLocationWhere() == BDLocation.LOCATION_WHERE_IN_CN
                ? true : false)

                + "/type:"+ (bdLocation.getNetworkLocationType())

                + "/精度:" + bdLocation.getRadius()

                + "/卫星数：" + bdLocation.getSatelliteNumber()
                + "/消息类型:" + bdLocation.getLocType();

        // Speed, altitude and direction are logged only when the fix used at least one satellite.
        if (bdLocation.getSatelliteNumber() > 0) {
            log += "  速度：" + bdLocation.getSpeed() + " 海拔：" + bdLocation.getAltitude() + "方向：" + getDirection(bdLocation);
        }
        Log.i("BDLOC","" + log);
    }

    /**
     * Appends an eight-point compass label to the raw bearing. North covers 5 or less and 355 or
     * more, and each other cardinal point covers a 10-degree band such as 85 to 95. For example,
     * 90 gives "(90.0)东" and 120 gives "(120.0)东南".
     */
    private String getDirection(BDLocation location) {
        float dir = location.getDirection();
        String direction = "(" + dir + ")";
        if (dir <= 5 || dir >= 355) {
            direction += "北";
        } else if (dir < 85) {
            direction += "东北";
        } else if (dir <= 95) {
            direction += "东";
        } else if (dir < 175) {
            direction += "东南";
        } else if (dir <= 185) {
            direction += "南";
        } else if (dir < 265) {
            direction += "西南";
        } else if (dir <= 275) {
            direction += "西";
        } else {
            direction += "西北";
        }
        return direction;
    }
}
