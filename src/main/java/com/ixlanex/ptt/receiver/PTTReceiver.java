/*
 * Logs every broadcast it receives at info level: first the action, then each extra as a key =>
 * value pair.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

public class PTTReceiver extends BroadcastReceiver {
    private static final String TAG = "PTTReceiver";


    private IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        log(intent.getAction());
        Bundle bundle = intent.getExtras();
        // Intents without extras log only their action.
        if (bundle != null)
            for (String key : bundle.keySet())
                log(key + " => " + bundle.get(key) + ";");

    }

    private static final void log(String msg) {
        Log.i(TAG, msg);
    }
}
