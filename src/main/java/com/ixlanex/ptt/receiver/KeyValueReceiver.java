/*
 * Maps hardware-key broadcasts to POC actions inherited from BasePocReceiver. F2 opens the group
 * list and F3 the member list via showMembers(true). The key-event broadcast passes its int
 * "action" and "keycode" extras to handler, which only reacts to F12 as the PTT key.
 */
package com.ixlanex.ptt.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.ixlanex.ptt.base.BasePocReceiver;

public class KeyValueReceiver extends BasePocReceiver {

    public static final String HYTERA_KEYEVENT_ACTION = "com.meigsmart.meigkeyaccessibility.onkeyevent";//海能达按键
    private static final String TAG = KeyValueReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("KeyValueReceiver", "Receive_action: " + action);
        if (action.equals(ACTION_SIMWARE_F2_DOWN)) {
            showGroups();
            Log.d(TAG, "showGroups");
        } else if (action.equals(ACTION_SIMWARE_F3_DOWN)) {
            showMembers(true);
            Log.d(TAG, "showMembers");
        } else if (action.equals(HYTERA_KEYEVENT_ACTION)) {
            // Missing extras default to -1. That matches no keycode or key action, so handler then
            // does nothing.
            int action_type = intent.getIntExtra("action", -1);
            int keycode = intent.getIntExtra("keycode", -1);
            handler(keycode, action_type);
        }
    }

    private static final String ACTION_SIMWARE_F2_DOWN = "com.simware.action.KEY_DOWN_F2";
    private static final String ACTION_SIMWARE_F3_DOWN = "com.simware.action.KEY_DOWN_F3";


    private static final String ACTION_VB_DOWN = "unipro.hotkey.vb.down";
    private static final String ACTION_VB_LONG = "unipro.hotkey.vb.long";
    private static final String ACTION_VB_UP = "unipro.hotkey.vb.up";
    private static final String ACTION_HOME_DOWN = "unipro.hotkey.home.down";
    private static final String ACTION_SIMWARE_PTT_DOWN = "com.simware.action.KEY_DOWN_F1";
    private static final String ACTION_SIMWARE_PTT_UP = "com.simware.action.KEY_UP_F1";

    /**
     * Only KEYCODE_F12 is handled: ACTION_DOWN starts talk and ACTION_UP ends it. Any other action
     * value, such as -1, is ignored.
     */
    private void handler(int keycode, int action) {
        switch (keycode) {
            case KeyEvent.KEYCODE_F12://就是 ptt 键
                if (action == KeyEvent.ACTION_DOWN) {
                    Log.d(TAG, "ptt ACTION_DOWN");
                    onPTTKeyDown();
                } else if (action == KeyEvent.ACTION_UP) {
                    Log.d(TAG, "ptt ACTION_UP");
                    onPTTKeyUp();
                }
                break;
        }
    }

}
