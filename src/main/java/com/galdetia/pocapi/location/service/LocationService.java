/*
 * The constructor builds the client and gives it the default options. Listeners and option changes
 * then go straight to that client. start and stop each take the lock and look at the client's
 * state, so repeated calls do nothing.
 */
package com.galdetia.pocapi.location.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu LocationClient: its listeners, options, start and stop.
 */
public class LocationService {

    /**
     * Guards the creation, start and stop of the client.
     */
    private final Object objLock = new Object();
    private LocationClient client;
    private LocationClientOption mOption;

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext.getApplicationContext());
                // A new client gets the cached default option right away.
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * Returns false and registers nothing for a null listener.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A running client is stopped before the new options are applied and is not restarted here;
     * the caller has to call start again.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * High accuracy, GPS on, address wanted, bd09ll coordinates, one fix every 3 s.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // The option is built once and cached, so every caller gets the same object, and changes
        // made to it are shared.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            // The scan span is in milliseconds, so 3000 means one fix every three seconds.
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public LocationClient getClient() {
        return client;
    }

    public void start() {
        synchronized (objLock) {
            // Starts only a client that is not running yet, so a second start is ignored.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
