// Stand-in for Google Play services (play-services-base/location), which no registry reachable here serves.
// There are no Play services on this host: the API reports SERVICE_MISSING and never connects.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * Fixed SERVICE_MISSING, unlike the real device check.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
