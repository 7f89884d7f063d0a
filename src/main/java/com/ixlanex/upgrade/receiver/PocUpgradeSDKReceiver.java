/*
 * Listens for a broadcast. When one arrives with a non-empty action, it logs the "msg" extra and
 * asks the RequestManager singleton to fetch the config file. The receiver is registered at
 * runtime against the context given to its constructor, so register must run before any broadcast
 * can reach it, and unRegister should be paired with it on the same context.
 */
package com.ixlanex.upgrade.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.upgrade.okhttp.RequestManager;

public class PocUpgradeSDKReceiver extends BroadcastReceiver {

    private final String TAG = PocUpgradeSDKReceiver.class.getCanonicalName();
    /**
     * Held for the receiver's whole lifetime; when it is null, register and unRegister do nothing
     * and register still returns this.
     */
    private Context mContext;

    public PocUpgradeSDKReceiver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "PocUpgradeSDKReceiver");
        String action = intent.getAction();
        // A null or empty action ends handling early. Any other action is not checked further, so
        // every non-empty action delivered here starts the download.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        String msg = intent.getStringExtra("msg");
        Log.i(TAG, "云配置文件开始下载解压: " + msg);
        startDownUnzipConfigFile();
    }

    private void startDownUnzipConfigFile() {
        RequestManager.getInstance().downConfigFile();
    }

    /**
     * Listens only for the "com.galdetia.interphone" action. Returns this so construction and
     * registration can be chained.
     */
    public PocUpgradeSDKReceiver register() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galdetia.interphone");
            mContext.registerReceiver(this, filter);
            Log.i(TAG, "PocUpgradeSDKReceiver 注册");
        }
        return this;
    }

    public void unRegister() {
        if (mContext != null) {
            // Android throws IllegalArgumentException if this receiver is not currently
            // registered, so call this only after a register that ran with a non-null context.
            mContext.unregisterReceiver(this);
        }
    }

}
