/*
 * Fetches a location with the Baidu SDK each time the base service's alarm fires and reports it
 * over EventBus. startWorkAction reuses the LocationService from PocApi's location manager, or
 * builds one, then registers mListener and starts the client with scan span 0. The listener keeps
 * each usable fix in mLocation and stops the client. doSomething, run by the base alarm, reports
 * mLocation and starts the client again, or posts a failure event when there is no fix.
 * stopWorkAction releases the client before the base cancels the alarm.
 */
package com.galdetia.pocapi.location.service;

import android.app.Notification;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;

import org.greenrobot.eventbus.EventBus;

public class BaiduLocationService extends BaseLocationService{

    private static final String TAG = BaiduLocationService.class.getCanonicalName();
    private LocationService locationService;
    private Notification notification;
    /**
     * Latest usable fix, written by mListener and read by doSomething; null before the first fix
     * and after a null or server-error callback.
     */
    private BDLocation mLocation;

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a server error leaves mLocation null, so doSomething
            // reports either as a failure.
            mLocation = null;
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                mLocation = location;
                RLog.d(TAG,"locationData,Longitude:" + location.getLongitude() + "/Latitude:" + location.getLatitude());
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    RLog.d(TAG,"类型=GPS"+location.getAddrStr());  //GPS定位结果
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    RLog.d(TAG,"类型=网络定位"+location.getAddrStr());// 网络定位结果
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    RLog.d(TAG,"类型=离线定位"+location.getAddrStr());// 离线定位结果
                }

                // Stopping after each accepted fix makes doSomething's restart the only way to get
                // the next one, so each alarm tick starts at most one new request.
                locationService.stop();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        RLog.d(TAG, "onCreate");

    }

    @Override
    public void startWorkAction() {
        super.startWorkAction();
        RLog.d(TAG, "startWorkAction,register");
        // A new client is built, and the map SDK initialized with the app context, only when the
        // shared location manager returns none.
        locationService = PocApi.getLocationManager().getLocationService();
        if (locationService == null){
            RLog.d(TAG, "init");
            locationService = new LocationService(ContextHelper.get().context());
            SDKInitializer.initialize(ContextHelper.get().context());
        }
        locationService.registerListener(mListener);

        LocationClientOption option = locationService.getDefaultLocationClientOption();
        // Scan span 0 is set on a copy of the defaults before the first start.
        option.setScanSpan(0);
        locationService.setLocationOption(option);
        locationService.start();
        if(notification == null) {

            locationService.getClient().enableLocInForeground(1, notification);
        }

    }

    @Override
    public void stopWorkAction() {

        RLog.d(TAG, "停止定位,注销监听");

        if(locationService != null){
            locationService.unregisterListener(mListener);

            locationService.stop();
            // Both references are cleared, so the next startWorkAction fetches or builds a client
            // again.
            locationService.getClient().disableLocInForeground(true);
            notification = null;
            locationService = null;
        }
        RLog.d(TAG, "stopWork");
        // The base cleanup runs last, after the client has been released.
        super.stopWorkAction();
    }
    @Override
    public void doSomething() {
        RLog.d(TAG,"doSomething:"+mLocation);
        // doSomething does not clear mLocation, so if no callback arrives between two ticks, the
        // same fix is reported again.
        if(mLocation != null){
            // Type 5 makes notityLocationsInfo treat the speed as km/h and convert it to m/s.
            notityLocationsInfo(mLocation.getAltitude(),mLocation.getLongitude(),mLocation.getLatitude(),mLocation.getSpeed(),
                    5,1);
            // The client goes back to its default options before the restart, replacing the scan
            // span set in startWorkAction.
            LocationClientOption locOption = locationService.getDefaultLocationClientOption();
            locationService.setLocationOption(locOption);
            RLog.d(TAG,"start");
            locationService.start();// 开启定位服务
        }else{
            //定位失败
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_location,
                    new ConfigLocation(false)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.e(TAG, "onDestroy");

    }

}
