/*
 * Maps two push-to-talk broadcasts onto the inherited key handlers: the speak-start action calls
 * onPTTKeyDown and the speak-stop action calls onPTTKeyUp, so a sender pairs them to press and
 * release the talk key.
 */
package com.ixlanex.ptt.receiver;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.StringUtils;
import com.ixlanex.ptt.base.BasePocReceiver;

public class PocKeyReceiver extends BasePocReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is logged before the empty check, so broadcasts without an action are still
        // recorded.
        logi("PocKeyReceiver.onReceive: ", intent.getAction());

        String action = intent.getAction();

        if (StringUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "shanlitecht.poc.speak.start":
                onPTTKeyDown();
                break;

            case "shanlitecht.poc.speak.stop":
                onPTTKeyUp();
                break;

            default:
                break;
        }
    }
}
