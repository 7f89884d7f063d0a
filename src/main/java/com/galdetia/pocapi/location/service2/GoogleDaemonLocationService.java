/*
 * Tracks location through the Google Play services fused provider and caches the newest fix in
 * mCurrentLocation. startWorkAction builds the API client, the LocationRequest and the settings
 * request in that order, starts updates and then connects. startLocationUpdates first checks the
 * device's location settings and registers this service as listener only on SUCCESS. If the
 * settings need resolution it launches RequestLocationActivity, and a GoogleRequest event later
 * re-registers updates. The mFirstlocate flag keeps updates from being started twice between
 * startUpdatesButtonHandler and onConnected. doSomething reports the cached fix, or posts
 * ConfigLocation(false) when there is none.
 */
package com.galdetia.pocapi.location.service2;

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
 * google地图定位
 */

public class GoogleDaemonLocationService extends BaseDaemonLocationService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Unlike the GPS service, this tag is an instance field and uses the canonical
     * (package-qualified) name.
     */
    private final String TAG = GoogleDaemonLocationService.class.getCanonicalName();
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    // The geographical location where the device is currently located. That is, the last-known
    // location retrieved by the Fused Location Provider.
    protected Location mCurrentLocation;

    /**
     * Set when an update request has been issued in the current work cycle. It is cleared by
     * stopLocationUpdates, stopWorkAction and an unresolvable settings result, so a later start
     * can run again.
     */
    private boolean mFirstlocate;
    /**
     * Used only in doSomething to check whether the GPS provider is enabled. It is obtained once
     * in onCreate and not cleared on stop.
     */
    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        RLog.d(TAG, "onCreate");
        if (locationManager == null)
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);//获取地理位置管理器
    }

    @Override
    public void startWorkAction() {
        super.startWorkAction();
        RLog.d(TAG, "开始定位,注册监听");
        buildGoogleApiClient();
        // Must run before buildLocationSettingsRequest, which copies mLocationRequest into the
        // settings request.
        createLocationRequest();
        buildLocationSettingsRequest();
        // This runs before connect and sets mFirstlocate, so onConnected only caches the last
        // location and does not start updates a second time.
        startUpdatesButtonHandler();
        mGoogleApiClient.connect();
    }

    @Override
    public void changeLocationTime(int time) {
        // After the base class handles the new value, the interval is recomputed on the existing
        // request. A new settings request is built from it, and startLocationUpdates is called
        // directly, bypassing the mFirstlocate guard.
        super.changeLocationTime(time);
        //重新设置新的时间值
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
    }


    @Override
    public void stopWorkAction() {
        RLog.d(TAG, "停止定位,注销监听");
        try {
            if (mGoogleApiClient != null) {
                if (mGoogleApiClient.isConnected()) {
                    // Updates can only be removed on a connected client. disconnect still runs
                    // either way.
                    stopLocationUpdates();
                }
                mGoogleApiClient.disconnect();
                // Dropping the client makes buildGoogleApiClient create a new one on the next
                // start. It also makes pending callbacks and startLocationUpdates skip their work.
                mGoogleApiClient = null;
            }
            // Reset so that the next startWorkAction issues an update request again.
            mFirstlocate = false;
        } catch (Exception ex) {
            RLog.e(TAG, "Exception2= " + ex.toString());
        }
        // The base class is called after local teardown here, whereas startWorkAction calls it
        // first.
        super.stopWorkAction();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    private void buildGoogleApiClient() {
        // An existing client is reused, so changeLocationTime keeps the current connection.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Sets up the location request with high accuracy priority and an interval
     * two seconds shorter than the configured location time.
     */
    protected void createLocationRequest() {
        RLog.i(TAG, "createLocationRequest time= " + time);
        // The same request object is mutated on each call, so an earlier settings request built
        // from it refers to this object.
        if (mLocationRequest == null)
            mLocationRequest = new LocationRequest();
        // time is in seconds. The interval is 2 s shorter than the report period, so a new fix
        // should arrive before each report; for example, time 10 gives 8000 ms. It never goes below 0.
        mLocationRequest.setInterval(Math.max(0, (time * 1000) - 2000));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        RLog.i(TAG, "buildLocationSettingsRequest");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // Rebuilt on every call so the settings check uses the current interval.
        mLocationSettingsRequest = builder.build();
    }

    public void startUpdatesButtonHandler() {
        RLog.i(TAG, "startUpdatesButtonHandler:" + mFirstlocate);
        // Only the first call in a cycle requests updates. Later calls do nothing until
        // mFirstlocate is reset.
        if (!mFirstlocate) {
            mFirstlocate = true;
            startLocationUpdates();
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        RLog.i(TAG, "开始定位startLocationUpdates:" + mGoogleApiClient);
        // Returns silently when called after stopWorkAction has dropped the client.
        if (mGoogleApiClient == null) return;
        // Begin by checking if the device has the necessary location settings.
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();

                // Status codes other than the three handled cases fall through with no action,
                // leaving mFirstlocate unchanged.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        RLog.d(TAG, "定位请求设置完成" + String.valueOf(mGoogleApiClient));
                        // The client may have been cleared by stopWorkAction while the settings
                        // check was pending.
                        if (mGoogleApiClient != null) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, GoogleDaemonLocationService.this);
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        RLog.e(TAG, "定位请求设置");
                        // The status is handed to an activity so the user can resolve the
                        // settings. mFirstlocate stays true, so only the GoogleRequest event
                        // re-registers updates afterwards.
                        RequestLocationActivity.start(ContextHelper.get().context(), status);
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        RLog.e(TAG, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                        // Reset so that a later onConnected or startUpdatesButtonHandler call
                        // retries.
                        mFirstlocate = false;
                        break;
                }
            }
        });
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        RLog.e(TAG, " 谷歌地图连接 :" + mFirstlocate);
        // If both permissions are denied, this returns before reading the last location or
        // starting updates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Seeds the cache with the last known fix, which may be null, so doSomething can report
        // before the first update arrives.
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

        // Reconnecting calls onConnected again, but updates restart there only if mFirstlocate was
        // cleared.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        RLog.e(TAG, "onConnectionFailed " + connectionResult.toString());
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        RLog.e(TAG, "谷歌地图定位", location, "经度:" + location.getLongitude(), "纬度:" + location.getLatitude(), "海拔:" + location.getAltitude());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.i(TAG, "google OnDestory");
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Cleared immediately and again when removal completes, so a start issued in between is
        // not blocked.
        mFirstlocate = false;
        RLog.d(TAG, "停止定位stopLocationUpdates");
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                mFirstlocate = false;

                RLog.d(TAG, "停止定位stopLocationUpdates" + mFirstlocate);
            }
        });
    }


    @Override
    public void doSomething() {
        RLog.e(TAG, "doSomething:" + mCurrentLocation);
        if (mCurrentLocation != null) {
            double altitude = (double) mCurrentLocation.getAltitude();
            double longitude = (double) mCurrentLocation.getLongitude();
            double latitude = (double) mCurrentLocation.getLatitude();
            Float locationSpeed = mCurrentLocation.getSpeed();

            // The last argument is 1 when the manager is null or the GPS provider is enabled, and
            // 3 otherwise. It depends on the device setting, not on the fix itself: a network fix
            // with GPS switched on still reports 1.
            notityLocationsInfo(altitude, longitude, latitude, locationSpeed, 1, (locationManager== null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))? 1: 3);
        } else {
            EventBus.getDefault().post(new PocApiMessage<>(PocApiCode.EVENT_location, new ConfigLocation(false)));
        }
    }

    /**
     * Delivered on the main thread. Re-registers updates with the current request, typically after
     * RequestLocationActivity resolves the settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("MissingPermission")
    public void googleRequst(GoogleRequest request) {
        RLog.d(TAG, "获取到定位请求");
        // Skipped after stopWorkAction has dropped the client, and before startWorkAction has
        // built the request.
        if (mGoogleApiClient != null && mLocationRequest != null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }
}
