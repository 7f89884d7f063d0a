/*
 * Tracks the device position with the Google Play services fused location provider and reports the
 * newest fix each time doSomething is called. startWorkAction builds the GoogleApiClient, a
 * high-accuracy LocationRequest and a settings request, then starts the settings check and
 * connects the client. Both the settings path and onConnected lead to startLocationUpdates, and
 * the shared mFirstlocate flag lets only the first caller start it. onLocationChanged keeps each
 * fix in mCurrentLocation, which doSomething turns into a location event or a
 * ConfigLocation(false) failure event. The service is registered with EventBus from onCreate to
 * onDestroy, so a GoogleRequest event can re-request updates.
 */
package com.galdetia.pocapi.location.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.galdetia.pocapi.event.base.PocApiCode;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.location.event.GoogleRequest;
import com.galdetia.pocapi.location.ui.RequestLocationActivity;
import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * locate based on google map
 */
public class GoogleLocationService extends BaseLocationService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private final String TAG = GoogleLocationService.class.getCanonicalName();

    /**
     * Built lazily by buildGoogleApiClient and set back to null in stopWorkAction after
     * disconnecting, so the next startWorkAction builds a fresh client.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Newest fix. It is seeded from getLastLocation in onConnected and replaced on every
     * onLocationChanged. While it is null, doSomething posts a failure event.
     */
    protected Location mCurrentLocation;

    private LocationRequest mLocationRequest;

    protected LocationSettingsRequest mLocationSettingsRequest;

    /**
     * True once a request for updates is under way. startUpdatesButtonHandler and onConnected both
     * set it before calling startLocationUpdates, so only the first of them starts updates. It is
     * reset to false on missing permission, on SETTINGS_CHANGE_UNAVAILABLE and on stop, so a later
     * call can try again.
     */
    private boolean mFirstlocate;

    /**
     * Used only by doSomething, to ask whether the GPS provider is enabled.
     */
    private LocationManager locationManager;


    @Override
    public void onCreate() {
        super.onCreate();
        RLog.d(TAG, "onCreate");
        EventBus.getDefault().register(this);//注册EventBus
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            RLog.d(TAG, "time2= gps ");
        }
    }

    @Override
    public void startWorkAction() {
        super.startWorkAction();
        RLog.d(TAG, "\u5f00\u59cb\u5b9a\u4f4d,\u6ce8\u518c\u76d1\u542c");
        // Client, request and settings request must exist before startUpdatesButtonHandler,
        // because startLocationUpdates passes mGoogleApiClient and mLocationSettingsRequest.
        // buildLocationSettingsRequest also reads mLocationRequest, so createLocationRequest has
        // to run first.
        buildGoogleApiClient();

        createLocationRequest();

        buildLocationSettingsRequest();

        startUpdatesButtonHandler();

        // Connect runs last. By the time onConnected fires, mFirstlocate is already true from
        // startUpdatesButtonHandler, so onConnected only seeds mCurrentLocation unless the
        // settings check has reset the flag.
        mGoogleApiClient.connect();
    }

    @Override
    public void stopWorkAction() {
        RLog.d(TAG, "\u505c\u6b62\u5b9a\u4f4d,\u6ce8\u9500\u76d1\u542c");

        try {
            // A client that exists but is not connected is left in place, and buildGoogleApiClient
            // reuses it on the next start.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
                mGoogleApiClient.disconnect();
                mGoogleApiClient = null;
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so super.stopWorkAction still runs.
            RLog.e(TAG, "Exception2= " + e.toString());
        }
        super.stopWorkAction();
    }

    private void buildGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    protected void createLocationRequest() {
        RLog.i(TAG, "createLocationRequest" + " time= " + time);
        if (mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
        }
        // The interval is in milliseconds: time seconds times 1000, minus 2000. For example, time
        // 10 gives 8000 ms.
        mLocationRequest.setInterval(time * 1000 - 2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        RLog.i(TAG, "buildLocationSettingsRequest");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }


    public void startUpdatesButtonHandler() {
        RLog.i(TAG, "startUpdatesButtonHandler:" + mFirstlocate);
        // Only the first call starts updates. Later calls do nothing until mFirstlocate is
        // cleared.
        if (!mFirstlocate) {
            mFirstlocate = true;
            startLocationUpdates();
        }
    }

    //开始定位
    protected void startLocationUpdates() {
        RLog.i(TAG, "\u5f00\u59cb\u5b9a\u4f4dstartLocationUpdates");

        // Begin by checking if the device has the necessary location settings.
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                mLocationSettingsRequest).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        RLog.d(TAG, "\u5b9a\u4f4d\u8bf7\u6c42\u8bbe\u7f6e\u5b8c\u6210");
                        // Either fine or coarse permission is enough to request updates.
                        if (ActivityCompat.checkSelfPermission(GoogleLocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(GoogleLocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, GoogleLocationService.this);
                        } else {
                            // Without permission the flag is cleared, so a later onConnected or
                            // startUpdatesButtonHandler can retry.
                            mFirstlocate = false;
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        RLog.e(TAG, "\u5b9a\u4f4d\u8bf7\u6c42\u8bbe\u7f6e");
                        // The Status is handed to RequestLocationActivity, started from the
                        // application context. mFirstlocate stays true on this path.
                        RequestLocationActivity.start(ContextHelper.get().context(), status);
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        RLog.e(TAG, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                        // Cleared so a later start attempt is not blocked.
                        mFirstlocate = false;
                        break;
                }
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        RLog.e(TAG, " \u8c37\u6b4c\u5730\u56fe\u8fde\u63a5 :" + mFirstlocate);
        // Returns when neither permission is granted, leaving mCurrentLocation and mFirstlocate
        // unchanged.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last known fix lets doSomething report something before the first update arrives. It
        // can still be null.
        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (!mFirstlocate) {
            mFirstlocate = true;
            RLog.e(TAG, "in onConnected(), starting location updates");
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        RLog.e(TAG, "onConnectionSuspended " + cause);
        // Reconnects immediately after any suspension; onConnected then runs again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // A failed connection is only logged. Nothing retries it, and mCurrentLocation stays as it
        // was.
        RLog.e(TAG, "onConnectionFailed " + result.toString());
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        RLog.e(TAG, "\u8c37\u6b4c\u5730\u56fe\u5b9a\u4f4d:" + location.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销EventBus
        RLog.i(TAG, "OnDestory");
    }

    protected void stopLocationUpdates() {
        // The flag is cleared at once and again in the removal callback, so a restart is not
        // blocked while removal is pending.
        mFirstlocate = false;
        RLog.d(TAG, "\u505c\u6b62\u5b9a\u4f4dstopLocationUpdates");
        // The listener removed is this service, the same object passed to requestLocationUpdates.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                mFirstlocate = false;
                RLog.d(TAG, "\u505c\u6b62\u5b9a\u4f4dstopLocationUpdates" + mFirstlocate);
            }
        });
    }
    @Override
    public void doSomething() {
        RLog.e(TAG, "doSomething:" + mCurrentLocation);
        if (mCurrentLocation != null) {
            double altitude = mCurrentLocation.getAltitude();
            double longitude = mCurrentLocation.getLongitude();
            double latitude = mCurrentLocation.getLatitude();
            Float speed = mCurrentLocation.getSpeed();
            // Reported with type 1. The last argument is 1 when there is no LocationManager or the
            // GPS provider is enabled, otherwise 3.
            notityLocationsInfo(altitude, longitude, latitude, speed, 1, locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 3);
        } else {
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_location, new ConfigLocation(false)));
        }
    }



    /**
     * 谷歌申请定位
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("MissingPermission")
    public void googleRequst(GoogleRequest googleRequest) {
        RLog.d(TAG, "\u83b7\u53d6\u5230\u5b9a\u4f4d\u8bf7\u6c42");
        // Updates are re-requested only after startWorkAction has built both the client and the
        // request; before that the event is ignored.
        if (mGoogleApiClient != null && mLocationRequest != null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

}
