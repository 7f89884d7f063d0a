/*
 * Starts LoginService after device boot, but only when both auto-run and auto-login are enabled
 * and a user name and password are stored.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.ptt.service.LoginService;
import com.ixlanex.ptt.utils.AppStore;

/**
 * 开机自启动广播接收器
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(LoginService.class.getSimpleName(), "onReceive: 收到开机启动通知");

        // AppStore must be initialised here, because a boot broadcast can arrive before anything
        // else in the app has run.
        AppStore.init(context.getApplicationContext());

        if (AppStore.isAutomaticRun() && AppStore.isAutomaticLogin()) {
            // 需要有用户名和密码
            if (!TextUtils.isEmpty(AppStore.getUserName()) && !TextUtils.isEmpty(AppStore.getPassword())) {
                // With either credential empty, the service is not started and the user has to log
                // in by hand.
                LoginService.start(context);
            }
        }
    }
}
