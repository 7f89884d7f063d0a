// Stand-in for Google Play services (play-services-base/location), which no registry reachable here serves.
// There are no Play services on this host: the API reports SERVICE_MISSING and never connects.
package com.google.android.gms.common.api;

import android.app.Activity;

public class Status implements Result {
    /** CommonStatusCodes.API_NOT_CONNECTED */
    public static final int API_NOT_CONNECTED = 17;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public boolean hasResolution() {
        // Fixed false, unlike Play services when a PendingIntent is attached.
        return false;
    }

    /** Nothing can resolve a setting without Play services. */
    public void startResolutionForResult(Activity activity, int requestCode) throws android.content.IntentSender.SendIntentException {
        throw new android.content.IntentSender.SendIntentException("no resolution: " + statusCode);
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
