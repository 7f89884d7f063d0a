/*
 * Receives the external service broadcast and forwards its json extra to the PocApi manager.
 */
package com.galdetia.pocapi.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.log.RLog;

public class NotifyReceiver extends BroadcastReceiver {

    private static final String TAG = "NotifyReceiver";

    public static final String category = "android.intent.category.DEFAULT";
    public static final String action = "com.ixlanex.poc.externalservmsg";

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // intentAction is checked for null before equals because an intent may carry no action.
        if (intentAction != null && intentAction.equals(action)) {
            String json = intent.getStringExtra("json");
            RLog.d(TAG  ,"json",json);
            // The same json string, which is null if the extra is absent, goes first to
            // handleAlaram and then to handAvailableService, in that order.
            PocApi.getPocManager().handleAlaram(json);
            PocApi.getPocManager().handAvailableService(json);
        }
    }

}
