/*
 * Lets other apps change SDK settings by broadcast: a config action writes a section/key/value
 * into the EChat profile store, and a log action sets the EChat log level. Boot-completed is
 * accepted but does nothing. The isRegister flag makes repeated register or unregister calls act
 * only once, and registration requires senders to hold PERMISSION.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlanex.echat.EChat;

public class ConfigReceiver extends BroadcastReceiver {
    private static final String TAG = ConfigReceiver.class.getSimpleName();
    private static final String ACTION_CONFIG = "com.ixlanex.sdk.config";
    private static final String ACTION_LOG = "com.ixlanex.sdk.log";
    /** 签名级权限（AndroidManifest.xml）：只有同一签名的应用能改SDK配置 */
    public static final String PERMISSION = "com.ixlanex.echat.permission.SDK_CONFIG";
    /**
     * Tracks registration so that unregistering twice does not reach Context.unregisterReceiver,
     * which throws for a receiver that is not registered.
     */
    private boolean isRegister = false;

    public ConfigReceiver() {
    }

    /**
     * Returns this so construction and registration can be chained, and a call while already
     * registered changes nothing.
     */
    public final ConfigReceiver registerReceiver(Context context) {
        if (!isRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CONFIG);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);//开机自启动
            filter.addAction(ACTION_LOG);
            // Only senders holding PERMISSION are delivered, and the null handler runs onReceive
            // on the main thread.
            context.registerReceiver(this, filter, PERMISSION, null);
            isRegister = true;
        }
        return this;
    }

    public final void unregisterReceiver(Context context) {
        if (isRegister) {
            context.unregisterReceiver(this);
            isRegister = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                break;
            case ACTION_LOG:
                // With no "level" extra, the level falls back to Log.ERROR.
                EChat.getInstance().setLogLevel(intent.getIntExtra("level", Log.ERROR));
                break;
            case ACTION_CONFIG:
                Log.i(TAG, "receiver shanlipoc config ...");
                String section = intent.getStringExtra("section");
                String key = intent.getStringExtra("key");
                String value = intent.getStringExtra("value");

                // All three extras must be non-empty, and the first missing one is logged and the
                // write skipped.
                if (section == null || section.length() == 0) {
                    Log.e(TAG, "shanlipoc config break by [section is null].");
                    return;
                }

                if (key == null || key.length() == 0) {
                    Log.e(TAG, "shanlipoc config break by [key is null].");
                    return;
                }

                if (value == null || value.length() == 0) {
                    Log.e(TAG, "shanlipoc config break by [value is null].");
                    return;
                }

                // The value is read before and after the write so the log shows what the store
                // held and now holds; a false write logs nothing.
                final String old = EChat.getInstance().getPrivateProfileString(section, key);
                if (EChat.getInstance().writePrivateProfileString(section, key, value)) {
                    final String cur = EChat.getInstance().getPrivateProfileString(section, key);
                    Log.i(TAG, String.format("shanlipoc config success. old:new=[%s:%s]", old, cur));
                }

                break;
        }
    }

}
