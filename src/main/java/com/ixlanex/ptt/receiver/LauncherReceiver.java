/*
 * Logs the action of each broadcast it receives, which the class comment ties to system start. It
 * does nothing else.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听系统启动
 */
public class LauncherReceiver extends BroadcastReceiver {

    private static final String TAG = LauncherReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: 系统开机了" + intent.getAction());
    }

}
