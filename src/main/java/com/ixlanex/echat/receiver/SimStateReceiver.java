/*
 * Tracks whether the SIM card is ready. After register(), each SIM_STATE_CHANGED broadcast queries
 * TelephonyManager and records valid or invalid in simState, which getSimState() returns. Each
 * broadcast that finds the state READY calls EChatApi.initNativeSoParams(), so repeated ready
 * broadcasts call it repeatedly.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixlanex.echat.api.EChatApi;

public class SimStateReceiver extends BroadcastReceiver{

    private static final String TAG = SimStateReceiver.class.getCanonicalName();

    /**
     * SIM卡状态改变Action
     */
    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";


    /**
     * simState holds one of these two codes, with 0 meaning valid and 1 invalid. It starts invalid
     * and stays so until a ready broadcast arrives.
     */
    private static final int SIM_INVALID = 1;
    private static final int SIM_VALID = 0;

    public int getSimState() {
        return simState;
    }

    private int simState = SIM_INVALID;

    private Context mContext;

    public SimStateReceiver(Context context) {
        mContext = context;
        Log.i(TAG,"SimStateReceiver start");
    }

    public SimStateReceiver register() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_SIM_STATE_CHANGED);

            mContext.registerReceiver(this, filter);
        }

        return this;
    }

    public void unRegister() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();


        // The action is compared without a null check, so a broadcast with no action would throw
        // here.
        if (action.equals(ACTION_SIM_STATE_CHANGED)){
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = telephonyManager.getSimState();
            Log.i(TAG,"simChange: state=" + state);
            // Every state other than READY counts as invalid, whether the card is absent, locked
            // or unknown.
            if (state != TelephonyManager.SIM_STATE_READY){
                simState = SIM_INVALID;
            }else {
                simState = SIM_VALID;
                EChatApi.initNativeSoParams();
            }
        }
    }
}
