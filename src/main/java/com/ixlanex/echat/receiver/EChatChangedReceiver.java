/*
 * Delivers the name-change result broadcast to one EChatChangedListener, calling onNameChanged
 * only when the broadcast reports success.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixlanex.echat.listener.EChatChangedListener;
import com.ixlanex.echat.notice.EchatNotice;

public class EChatChangedReceiver extends BroadcastReceiver {

    private EChatChangedListener mChangedListener = null;
    private Context mContext;

    public EChatChangedReceiver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (mChangedListener == null) {
            return;
        }

        if (action.equals(EchatNotice.Action.CHANGE_NAME)) {
            // getBoolean yields false when the CHANGE_NAME extra is absent, so a missing flag
            // counts as failure and the listener is not called.
            Boolean success = intent.getExtras().getBoolean(EchatNotice.Key.CHANGE_NAME);
            if (success) {
                mChangedListener.onNameChanged();
            }
        }

    }

    public EChatChangedReceiver registerPttCallBack(EChatChangedListener mChangedListener) {
        // A null listener registers nothing and keeps any earlier listener. Otherwise the listener
        // is stored before registration, so onReceive finds it on the first broadcast.
        if (mChangedListener != null) {
            this.mChangedListener = mChangedListener;
            if (mContext != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(EchatNotice.Action.CHANGE_NAME);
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
