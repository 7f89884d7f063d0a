/*
 * Listens for upgrade broadcasts and keeps the SDK's local config version in step with the cloud.
 * A caller builds it with a context, calls register() to subscribe, and later calls unRegister().
 * onReceive drops intents with no action and passes the rest to a switch. A version-check intent
 * broadcasts a download signal when versions differ or no local version exists. An unzip intent
 * reloads the config parameters and stores the new version.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.echat.hal.Tts;
import com.ixlanex.echat.utils.GaldetiaIniConfig;

public class UpgradeSDKReceiver extends BroadcastReceiver {

    private final String TAG = UpgradeSDKReceiver.class.getCanonicalName();

    private Context mContext;
    /**
     * Reassigned on every handled action, so the helper methods can rely on it being set.
     */
    private GaldetiaIniConfig galdetiaIniConfig;

    public UpgradeSDKReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "UpgradeSDKReceiver");
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        handleUpgradeAction(action, intent);
    }

    /**
     * Returns this so construction and registration can be chained; with a null context nothing is
     * registered.
     */
    public UpgradeSDKReceiver register() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixlanex.upgrade.apk.download");              //更新APP
            filter.addAction("com.ixlanex.upgrade.config.download");           //更新配置文件
            filter.addAction("com.ixlanex.upgrade.config.unzip");           //解压配置文件

            filter.addAction("com.ixlanex.upgrade.config.version");//获取云配置版本号

            filter.addAction("com.test.tts");//TTS接口测试

            // Only senders holding ConfigReceiver.PERMISSION can deliver these actions; the null
            // handler means onReceive runs on the main thread.
            mContext.registerReceiver(this, filter, ConfigReceiver.PERMISSION, null);
        }
        return this;
    }

    /**
     * Must follow register(): Android throws IllegalArgumentException for a receiver that was
     * never registered.
     */
    public void unRegister() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
        }
    }

    private void handleUpgradeAction(String action, Intent intent) {
        galdetiaIniConfig = GaldetiaIniConfig.getInstance(mContext);

        switch (action) {
            // Both download actions are subscribed to but deliberately left unhandled.
            case "com.ixlanex.upgrade.apk.download":              //升级APP，不处理
                break;
            case "com.ixlanex.upgrade.config.download":           //更新配置文件，不处理
                break;
            case "com.ixlanex.upgrade.config.version":
                //比较版本
                compareNewConfigVersion(intent);
                break;
            case "com.ixlanex.upgrade.config.unzip":
                //解析解压后的文件，更新SDK配置文件
                handleConfigParams(intent);
                break;
            case "com.test.tts":
                // The test action only tears down the Tts instance.
                Tts.destroyInstance();
                Log.i(TAG, "Tts test");
                break;
        }

    }

    /**
     * 比较接入SDK上层APP读取本地配置文件版本号
     * 和平台返回的云配置文件版本号，判断是否需要更新
     */
    private void compareNewConfigVersion(Intent intent) {
        String netConfigVersion = intent.getStringExtra("result_config_version");
        Log.i(TAG, "云端文件比较时间戳： " + System.currentTimeMillis());
        String localVersion = galdetiaIniConfig.getCurrentConfigVersion();

        String successStr = "SUCCESS";
        // An empty cloud version only logs. An empty local version, or one that differs, sends the
        // signal. For example, cloud "2" and local "1" broadcast, while cloud "2" and local "2" do
        // nothing.
        if (!TextUtils.isEmpty(netConfigVersion)) {
            if (!TextUtils.isEmpty(localVersion)) {
                if (netConfigVersion.equals(localVersion)) {//如果版本相等不用进行下载了。
                    Log.i(TAG, "compareNewConfigVersion 版本相同： " + localVersion);
                } else {
                    Intent successIntent = new Intent("com.galdetia.interphone").putExtra("msg", successStr);
                    mContext.sendBroadcast(successIntent);
                    Log.i(TAG, "云配置文件可以下载了 netConfigVersion= " + netConfigVersion + " localVersion= " + localVersion);
                }
            } else {
                Intent successIntent = new Intent("com.galdetia.interphone").putExtra("msg", successStr);
                mContext.sendBroadcast(successIntent);
                Log.i(TAG, "云配置文件可以下载了 netConfigVersion= " + netConfigVersion + " localVersion= " + localVersion);
            }
        } else {
            Log.i(TAG, "没有云配置版本");
        }
    }

    /**
     * 获取解压后的配置文件参数
     *
     * @param intent
     */
    private void handleConfigParams(Intent intent) {
        String configVersion = intent.getStringExtra("result_config_unzip");
        // The parameters are reloaded first, then the unzipped version is recorded; a missing
        // extra is stored as null.
        galdetiaIniConfig.initIniConfig();//重新初始化配置文件的参数
        galdetiaIniConfig.setCurrentConfigVersion(configVersion);
    }

}
