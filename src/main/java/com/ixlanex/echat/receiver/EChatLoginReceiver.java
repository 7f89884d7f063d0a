/*
 * Turns the online-status broadcast into calls on one or more EChatLoginListener objects. The
 * status arrives as a long extra under Key.ONLINE_STATUS, and each non-null listener gets the same
 * callback for it.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixlanex.echat.listener.EChatLoginListener;
import com.ixlanex.echat.notice.EchatNotice;

public class EChatLoginReceiver extends BroadcastReceiver {

    private EChatLoginListener[] mLoginPttCallBacks = null;
    private Context mContext;

    public EChatLoginReceiver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (mLoginPttCallBacks == null) {
            return;
        }
        // One try spans the whole loop, so an exception from a listener stops delivery to the
        // listeners after it for this broadcast and is only printed.
        try {
            for (EChatLoginListener listener : mLoginPttCallBacks) {
                if (listener == null) {
                    continue;
                }
                if (action.equals(EchatNotice.Action.ONLINE_STATUS)) {
                    // Stored as a long and narrowed to int, so an absent extra reads as 0 and
                    // reports the unknown-state error. Values outside 0 to 3 match no case and
                    // call nothing.
                    final int loginStatus = (int) intent.getExtras().getLong(EchatNotice.Key.ONLINE_STATUS);
                    switch (loginStatus) {
                        case 0:
                            listener.onError(0, "未知状态");
                            break;
                        case 2:
                            listener.onProgress(100, "正在登录");
                            break;
                        case 3:
                            listener.onSuccess();
                            break;
                        case 1:
                            listener.onError(0, "离线");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no arguments, varargs passes an empty array, so the receiver is still registered but
     * notifies no one; a later call replaces the whole array.
     */
    public EChatLoginReceiver registerPttCallBack(EChatLoginListener... loginCallBacks) {
        if (loginCallBacks != null) {
            this.mLoginPttCallBacks = loginCallBacks;
            if (mContext != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(EchatNotice.Action.ONLINE_STATUS);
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
