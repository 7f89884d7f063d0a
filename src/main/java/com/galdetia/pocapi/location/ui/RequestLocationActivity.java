/*
 * start keeps the Status in a static field and launches this activity. onCreate takes that Status
 * and shows the system dialog that resolves it. If the user accepts, a GoogleRequest event is
 * posted. In every case the activity then finishes.
 */
package com.galdetia.pocapi.location.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.galdetia.pocapi.location.event.GoogleRequest;
import com.galdetia.pocapi.log.RLog;
import com.google.android.gms.common.api.Status;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the user to turn on the location settings that Google location needs, then tells the
 * Google location services (GoogleRequest) to request updates again.
 */
public class RequestLocationActivity extends Activity {

    private static final String TAG = "RequestLocationActivity";
    private static final int REQUEST_CHECK_SETTINGS = 0x1;
    /**
     * Passes the Status from start to onCreate outside the intent; a second start before onCreate
     * runs replaces the first Status.
     */
    private static Status pendingStatus;

    public static void start(Context context, Status status) {
        pendingStatus = status;
        Intent intent = new Intent(context, RequestLocationActivity.class);
        // Needed when the context is not an activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Status status = pendingStatus;
        // Cleared at once, so the Status is used by only one onCreate.
        pendingStatus = null;
        if (status == null) {
            // With no Status there is nothing to resolve, so the activity closes.
            finish();
            return;
        }
        try {
            status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
        } catch (IntentSender.SendIntentException e) {
            // If the resolution cannot be launched, the error is logged and no event is posted.
            RLog.e(TAG, "startResolutionForResult", e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result for this request code posts the event; a cancel just closes the
        // activity.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new GoogleRequest());
        }
        finish();
    }
}
