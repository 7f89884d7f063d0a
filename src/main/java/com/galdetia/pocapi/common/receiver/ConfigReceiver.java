/*
 * Lets an external broadcast read or change runtime settings. An intent carrying type, key and
 * value extras is logged first. A read type then logs the current log switch or location mode, and
 * a write type with key log turns logging on or off through PocApi.
 */
package com.galdetia.pocapi.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.common.ConfigStore;

public class ConfigReceiver extends BroadcastReceiver {

    private static final String TAG = "ConfigReceiver";

    public static final String action = "com.galdetia.pocapi";

    private static final String key_type = "type";
    private static final String key_type_read = "read";
    private static final String key_type_write = "write";
    private static final String key_name = "key";
    private static final String key_value = "value";
    private static final String key_log = "log";
    private static final String key_map = "map";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the com.galdetia.pocapi action is handled, and any other action is ignored.
        if (action.equals(intent.getAction())) {
            String type = intent.getStringExtra(key_type);
            String name = intent.getStringExtra(key_name);
            String value = intent.getStringExtra(key_value);
            // Logging comes before validation, so intents rejected below still leave a trace with
            // their raw extras.
            Log.d(TAG, "type:" + type + ",name:" + name + ",value:" + value);
            // Rejecting an empty name here also keeps null out of the string switches below, where
            // a null switch value would throw.
            if (TextUtils.isEmpty(name)) return;
            if (TextUtils.isEmpty(type)) return;
            // Read requests only log the current value and change nothing, and an unknown key
            // falls through silently.
            if (key_type_read.equals(type)) {
                switch (name) {
                    case key_log:
                        Log.d(TAG, "日志开启状态:" + ConfigStore.getLog());
                        break;
                    case key_map:
                        Log.d(TAG, "定位方式: " + PocApi.getLocationManager().getMapType());
                        break;
                }
            } else if (key_type_write.equals(type)) {
                switch (name) {
                    case key_log:
                        // Only the exact strings 1 and 0 act. For example, a value of true or an
                        // absent value leaves the log setting as it is.
                        if ("1".equals(value)) {
                            Log.d(TAG, "开启日志");
                            PocApi.setLog(true);
                        } else if ("0".equals(value)) {
                            Log.d(TAG, "关闭日志");
                            PocApi.setLog(false);
                        }
                        break;
                }
            }

        }
    }
}
