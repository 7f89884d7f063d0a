/*
 * Phone-state listener that only writes log lines: service-state changes are logged and passed to
 * the superclass, while call-state changes are logged for ringing, off-hook and idle. The stored
 * context is not read by any method here, and the listener takes effect only once something
 * registers it with TelephonyManager.
 */
package com.ixlanex.ptt.helper;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CustomPhoneStateHelper extends PhoneStateListener {
    private static final String TAG = "com.ixlanex.ptt.helper.CustomPhoneStateHelper";
    private Context mContext;

    public CustomPhoneStateHelper(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        Log.d(TAG, "CustomPhoneStateListener onServiceStateChanged: " + serviceState);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.d(TAG, "CustomPhoneStateListener state: " + state + " incomingNumber: " + incomingNumber);
        // Any state other than the three TelephonyManager constants matches no case and is only
        // logged once, by the line above.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING://来电铃响
                Log.d(TAG, "CustomPhoneStateListener onCallStateChanged endCall");
                Log.d(TAG, "电话响铃");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://来电接通或者去电，去电接通
                Log.d(TAG, "来电接通 或者 去电，去电接通");
                break;
            case TelephonyManager.CALL_STATE_IDLE://挂断电话
                Log.d(TAG, "电话挂断");
                break;
        }
    }
}
