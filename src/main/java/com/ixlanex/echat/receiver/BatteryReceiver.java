/*
 * Keeps the latest battery level in the static field battery by listening for the system
 * battery-changed broadcast while registered with the context given at construction.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

public class BatteryReceiver extends BroadcastReceiver {
    public static final String TAG = BatteryReceiver.class.getSimpleName();

    private Context mContext;
    /**
     * Raw level from the last broadcast, 0 before any arrives or if the extra is missing; it is
     * not divided by scale.
     */
    public static int battery;

    public BatteryReceiver register() {

        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);//电量
            // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery
            // state right away.
            mContext.registerReceiver(this, filter);
        }
        return this;
    }

    public void unRegister() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
        }
    }

    public BatteryReceiver(Context context) {
        this.mContext = context;
        Log.i(TAG, "BatteryReceiver start");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        Integer level = intent.getIntExtra("level", 0);// 剩余电量
        Integer scale = intent.getIntExtra("scale", 0);
        battery = level;
        Log.i(TAG, "剩余电量level= " + level + " 满电量scale= " + scale);
    }
}
