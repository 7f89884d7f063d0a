/*
 * Adds listener registration and a started check to LocationService, acting on the client that
 * getClient returns.
 */
package com.ixlanex.ptt.locate;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.galdetia.pocapi.location.service.LocationService;

/**
 * 百度定位客户端（BaiduLocService 使用）：选项、启动和停止由 LocationService 完成，这里加上 BDLocationListener 的注册。
 */
public class LocationManager extends LocationService {

    public LocationManager(Context context) {
        super(context);
    }

    public boolean registerListener(BDLocationListener listener) {
        // null is refused with false instead of being passed to the client.
        if (listener == null) {
            return false;
        }
        getClient().registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            getClient().unRegisterLocationListener(listener);
        }
    }

    public boolean isStarted() {
        return getClient().isStarted();
    }
}
