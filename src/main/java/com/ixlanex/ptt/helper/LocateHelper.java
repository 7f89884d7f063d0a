/*
 * Bridges location settings and location events between the chat SDK and the app's location API.
 * Account configuration arrives in onLocated, which turns GPS and the location service on or off.
 * Each fix then comes back as an EventBus message to onMessage, which forwards it to the chat SDK
 * and stores the coordinates with a time stamp. Both start and onLocated subscribe the singleton
 * to EventBus, each guarded so it registers at most once.
 */
package com.ixlanex.ptt.helper;

import android.content.Intent;
import android.util.Log;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.listener.EChatAccountConfigurationListener;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.base.BaseHelper;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.utils.DataUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：位置上报帮助类
 */
public final class LocateHelper extends BaseHelper implements EChatAccountConfigurationListener {
    private static final String TAG = LocateHelper.class.getName();
    private static final LocateHelper instance = new LocateHelper();

    private LocateHelper() {
    }

    public static LocateHelper get() {
        return instance;
    }

    /**
     * @param time 位置上报间隔
     */
    public LocateHelper start(int time) {
        // A zero or negative interval starts nothing and is only logged. For example, start(30)
        // launches the service with the extra time=30, while start(0) logs a failure.
        if (time > 0) {
            ContextHelper.get()
                    .context()
                    .startService(new Intent("com.ixlanex.ptt.locate")
                            .setPackage("com.ixlanex.ptt").putExtra("time", time));
            // EventBus throws if the same subscriber registers twice, and both start and onLocated
            // can run, so registration is checked first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            logi("开启位置上报服务", time);
        } else {
            loge("开启位置上报服务失败", time);
        }
        return this;
    }

    @Override
    public void onAudioEnabled(boolean b) {

    }

    @Override
    public void onMMSResult(String s, int i) {

    }

    /**
     * Delivered on a background thread, so the SDK call and the stores below stay off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessage(PocApiMessage message) {

        // Other message codes reach this subscriber too and are ignored. For this code the payload
        // is cast to ConfigLocation, and a null payload is skipped.
        if (message.getCode() == PocApiCode.EVENT_location) {
            ConfigLocation configLocation = (ConfigLocation) message.getData();
            if (configLocation != null) {
                RLog.d(TAG, "configLocation", configLocation);
                // Only enabled fixes are reported and stored. A disabled one is logged above and
                // then dropped.
                if (configLocation.isEnable()) {
                    EChat.getInstance().notityLocationsInfo_extend(configLocation.getLongitude(),
                            configLocation.getLatitude(), configLocation.getSpeed(),
                            configLocation.getType(), configLocation.getType(),
                            configLocation.getLocationType());
                    // Coordinates are kept as strings built by concatenation. The time stamp
                    // written next to them marks when the last fix was stored.
                    StoreHelper.get().putString("longitude", configLocation.getLongitude() + "");
                    StoreHelper.get().putString("latitude", configLocation.getLatitude() + "");
                    String dateTime = DataUtils.convertToString(System.currentTimeMillis());
                    StoreHelper.get().putString("currentTime", dateTime);
                    logi("上报位置信息：", configLocation);
                }
            }
        }
    }


    @Override
    public void onLocated(boolean needUpload, int locationInterval) {
        Log.e(TAG, "开启位置信息needUpload：" + needUpload);
        // Registers before the service starts, so location events produced right after the start
        // reach onMessage.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 上报
        if (needUpload) {
            // GPS is switched together with the service: on with the given interval when upload is
            // needed, and off with the service stopped otherwise.
            DevicesManager.get().getModule().openGPS(PocCenter.getContext(), true);
            PocApi.getLocationManager().startLocationService(locationInterval);
        } else {
            DevicesManager.get().getModule().openGPS(PocCenter.getContext(), false);
            PocApi.getLocationManager().stopLocationService();
        }
    }

    @Override
    public void onServerName(String s) {

    }
}
