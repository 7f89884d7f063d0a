/*
 * Handles three system broadcasts, connectivity change, shutdown and boot completion, and passes
 * each to an event bus or a helper; other actions are ignored.
 */
package com.ixlanex.ptt.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.ptt.base.BasePocReceiver;
import com.ixlanex.ptt.event.NetEvent;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.TTSHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备相关需要使用广播来获取 如：关机、网络、开机等
 */
public class DeviceReceiver extends BasePocReceiver {
    private static final String TAG = DeviceReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RLog.i(TAG, " action: " + action);
        // StringUtils.isEmpty treats null as empty, so an intent with no action stops here.
        if (StringUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                RLog.i("网络状态发生变化，当前状态: ", NetworkUtils.isConnected());
                // A sticky post keeps the latest NetEvent, so subscribers that register later
                // still get the current connectivity. isConnected is queried again here instead of
                // reusing the logged value.
                EventBus.getDefault().postSticky(new NetEvent(NetworkUtils.isConnected()));
                break;
            case Intent.ACTION_SHUTDOWN:
                RLog.i(TAG, "TTS Close Brocast");
                TTSHelper.get().closeTTS();
                break;
            case Intent.ACTION_BOOT_COMPLETED://开机启动
                // Boot handling is delegated entirely to PocHelper.onBoot.
                PocHelper.get().onBoot();
                Log.i(TAG, "onReceive: bootCompleted");
                break;
            default:
                break;
        }
    }
}
