/*
 * Turns key broadcasts into talk start and stop calls. The constructor reads the down and up
 * action names from GaldetiaIniConfig. register() subscribes this receiver to whichever of those
 * names is non-empty. onReceive sends a matching action to EChat's startSpeak or stopSpeak.
 * unRegister() works on the context kept at construction, so it must be called on the same
 * instance that register() registered.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.utils.GaldetiaIniConfig;

/**
 * 接收系统广播键盘PTT
 */
public class PTTReceiver extends BroadcastReceiver {

    public static final String TAG = PTTReceiver.class.getSimpleName();

    //PTT按键Down
    private String ACTION_PTT_DOWN = "";
    //PTT按键UP
    private String ACTION_PTT_UP = "";

    private GaldetiaIniConfig iniConfig;
    private Context mContext;

    public PTTReceiver(Context context) {
        mContext = context;
        iniConfig = GaldetiaIniConfig.getInstance(context);
        ACTION_PTT_DOWN = iniConfig.getPTTDownAction();
        ACTION_PTT_UP = iniConfig.getPTTUpAction();
        Log.i(TAG, "ACTION_PTT_DOWN= " + ACTION_PTT_DOWN +
                " ACTION_PTT_UP= " + ACTION_PTT_UP);
    }

    public PTTReceiver register() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            // An empty action name from the config is left out of the filter rather than added as
            // an empty action.
            if (!TextUtils.isEmpty(ACTION_PTT_DOWN)) {
                filter.addAction(ACTION_PTT_DOWN);
            }
            if (!TextUtils.isEmpty(ACTION_PTT_UP)) {
                filter.addAction(ACTION_PTT_UP);
            }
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
        // Broadcasts with no action are dropped before any comparison.
        if (TextUtils.isEmpty(action)) return;
        handlePTTAction(action);
    }

    private void handlePTTAction(String action) {
        // Down is tested first, so if the config gives both keys the same action, only startSpeak
        // runs.
        if (action.equals(ACTION_PTT_DOWN)){
            EChat.getInstance().startSpeak();//开启讲话
            Log.i(TAG,"ACTION_PTT_DOWN");
        }else if (action.equals(ACTION_PTT_UP)){
            EChat.getInstance().stopSpeak();//停止讲话
            Log.i(TAG,"ACTION_PTT_UP");
        }
    }
}
