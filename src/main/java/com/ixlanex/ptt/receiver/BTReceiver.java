/*
 * Keeps the connected flag of the sticky BluetoothElectricity event in step with headset
 * connection broadcasts and re-posts that event to subscribers. No event is created here: when
 * none has been posted yet, the broadcast is ignored.
 */
package com.ixlanex.ptt.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlanex.ptt.event.BluetoothElectricity;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙耳机连接状态变更广播接收器
 */
public class BTReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String act = intent.getAction();
        if (act != null) {
            if (act.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                // A missing extra reads as 0, which is BluetoothProfile.STATE_DISCONNECTED.
                int mBluetoothHeadsetState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                BluetoothElectricity tmp = EventBus.getDefault().getStickyEvent(BluetoothElectricity.class);
                // Without an earlier sticky event there is no battery level to carry, so nothing
                // is posted.
                if (tmp != null) {
                    switch (mBluetoothHeadsetState) {
                        case BluetoothProfile.STATE_CONNECTED:
                            tmp.connected = true;
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            tmp.connected = false;
                            break;
                        // Connecting and disconnecting states leave the flag as it was, but the
                        // event is still re-posted.
                        default:
                            break;
                    }
                    // 推送到订阅者
                    EventBus.getDefault().postSticky(tmp);
                }
            }
        }
    }
}
