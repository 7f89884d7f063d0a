/*
 * Answers diagnostic queries sent as broadcasts with action com.ixlanex.ptt.query and string
 * extras session and name, printing each answer to standard output. A name found in queryParams
 * selects one of four fixed reports: heartbeat settings, config version, config zip MD5 or APK
 * MD5. Any other name is treated as an ini key under the given session and printed from both
 * GaldetiaIniConfig and EChat's getPrivateProfileString. Nothing is sent back to the caller.
 */
package com.ixlanex.echat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.EChatSessionManager;
import com.ixlanex.echat.utils.MD5Utils;
import com.ixlanex.echat.utils.GaldetiaIniConfig;

import java.util.Arrays;
import java.util.List;

/**
 * 查询配置及状态
 */

public class ConfigQueryReceiver extends BroadcastReceiver {
    private static final String TAG = ConfigQueryReceiver.class.getName();

    private static final String QUERY_ACTION = "com.ixlanex.ptt.query";
    /**
     * 查询配置参数列表
     */
    private List<String> queryParams = Arrays.asList("heart", "config_version", "config_md5", "apk_md5");
    private Context mContext;

    public ConfigQueryReceiver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null || intent == null) {
            return;
        }
        String session = intent.getStringExtra("session");
        String name = intent.getStringExtra("name");

        // Both extras are required, even for the fixed reports that ignore session; an intent
        // missing either one is dropped silently.
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(name)) {
            handleQueryResullt(session, name);
        }

    }

    private GaldetiaIniConfig iniConfig;

    private void handleQueryResullt(String session, String name) {
        // iniConfig is set here before either branch runs, and handleOtherParams reads it, so that
        // method must only be reached through this one.
        this.iniConfig = GaldetiaIniConfig.getInstance(mContext);

        // The index in queryParams is the case number in handleOtherParams, so the list order must
        // match: for example, name config_md5 gives position 2, the MD5 of Ixlanex.zip.
        int position = this.queryParams.indexOf(name);
        Log.i(TAG, "queryParams= " + queryParams.toString() + " position= " + position + " name= " + name);
        if (position != -1) {
            //查询有意义的信息
            handleOtherParams(position, session, name);
        } else {
            StringBuffer sb = new StringBuffer("QueryResult: ");
            //查询SDK配置项
            String so = EChat.getInstance().getPrivateProfileString(session, name);
            // Example: session account and name heartbeat_4G print "QueryResult:
            // account_heartbeat_4G :<ini value> So: <value>", with null shown when the EChat value
            // is empty.
            sb.append(session)
                    .append("_")
                    .append(name)
                    .append(" :")
                    .append(this.iniConfig.getValue(session, name))
                    .append(" So: ").append(TextUtils.isEmpty(so) ? "null" : so);
            System.out.println(sb.toString());
        }
    }

    /**
     * 查询设备传入的参数
     */
    private void handleOtherParams(int pos, String session, String name) {
        StringBuffer sb = new StringBuffer("QueryResult: ");
        switch (pos) {
            case 0:
                // The heartbeat report shows both ini values and the interval the live connection
                // is using, taken from EChatSessionManager.getConnection().
                sb.append("config heartbeat_23G=").append(this.iniConfig.getValue("account", "heartbeat_23G"))
                        .append(" heartbeat_4G=").append(this.iniConfig.getValue("account", "heartbeat_4G"))
                        .append(" so: ").append(EChatSessionManager.getConnection().getHeartbeatTime());
                break;
            case 1:
                String version = this.iniConfig.getCurrentConfigVersion();
                sb.append("config version=").append(TextUtils.isEmpty(version) ? "null" : version);
                break;
            case 2:
                // Both MD5 reports hash a file in the root of external storage: the config zip
                // here and the APK below.
                sb.append("config md5=").append(
                        MD5Utils.getFileMd5(Environment.getExternalStorageDirectory().getPath(),
                                "Ixlanex.zip"));
                break;
            case 3:
                sb.append("Apk_Md5: ").append(
                        MD5Utils.getFileMd5(Environment.getExternalStorageDirectory().getPath(),
                                "galdetia.apk"));
                break;
            default:
                break;
        }
        System.out.println(sb.toString());
    }


    public ConfigQueryReceiver register() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(QUERY_ACTION);
            mContext.registerReceiver(this, filter);
        }
        return this;
    }


    public void unRegister() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
        }
    }
}
