/*
 * Mutes or unmutes through an EChatPhoneStatusListener as the phone's call state changes. Each
 * outgoing-call or phone-state broadcast is only a trigger: the state is read from
 * TelephonyManager, not from the intent's extras.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixlanex.echat.listener.EChatPhoneStatusListener;

public class EChatPhoneStatusReceiver extends BroadcastReceiver {

    private EChatPhoneStatusListener mListener = null;
    private Context mContext;

    public EChatPhoneStatusReceiver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        onPhoneStatus(context, intent);
    }

    private void onPhoneStatus(Context context, Intent intent) {
        if (mListener == null) {
            return;
        }

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Example: an incoming call gives RINGING and onMute(true), answering gives OFFHOOK and
        // onMute(true) again, and hanging up gives IDLE and onMute(false); any other value calls
        // nothing.
        switch (telMgr.getCallState()) {
            //空闲状态
            case TelephonyManager.CALL_STATE_IDLE:
                mListener.onMute(false);
                break;
            //响铃状态
            case TelephonyManager.CALL_STATE_RINGING:
                mListener.onMute(true);
                break;
            //通话状态
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mListener.onMute(true);
                break;
        }
    }


    public EChatPhoneStatusReceiver registerPttCallBack(EChatPhoneStatusListener listener) {
        // With a null listener nothing is registered. Otherwise the listener is stored before
        // registering for both actions, so the first broadcast already finds it.
        if (listener != null) {
            this.mListener = listener;
            if (mContext != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
                filter.addAction("android.intent.action.PHONE_STATE");
                mContext.registerReceiver(this, filter);
            }
        }
        return this;
    }

    public void unRegisterCallBack() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
        }
    }

}
