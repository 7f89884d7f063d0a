// Stand-in for Google Play services (play-services-base/location), which no registry reachable here serves.
// There are no Play services on this host: the API reports SERVICE_MISSING and never connects.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final SettingsApi SettingsApi = new SettingsApi();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    /** Every call answers API_NOT_CONNECTED: the client never connects without Play services. */
    public static class SettingsApi {
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            return new PendingResult<>(new LocationSettingsResult(new Status(Status.API_NOT_CONNECTED)));
        }
    }

    /**
     * Unlike the fused provider, delivers no fix: calls answer API_NOT_CONNECTED, getLastLocation
     * null.
     */
    public static class FusedLocationProviderApi {
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            return new PendingResult<>(new Status(Status.API_NOT_CONNECTED));
        }

        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            return new PendingResult<>(new Status(Status.API_NOT_CONNECTED));
        }

        public Location getLastLocation(GoogleApiClient client) {
            return null;
        }
    }
}
