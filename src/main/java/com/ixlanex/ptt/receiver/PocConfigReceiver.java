/*
 * Applies account and setting changes sent by broadcast, after the base class's verifyIntent
 * check. ACTION_ACCOUNT goes to configAccount, which picks one branch by the first extra found, in
 * the order clean, order, surroundings, save_log, clean_configuration, else a new account write.
 * Values persist through StoreHelper's SharedPreferences. Only the clean and account-write
 * branches go on to log server settings and call PocStatusHelper.onAccountChanged; the others
 * return early. ACTION_OTHERS passes section, key and value to the base config and speaks the
 * result.
 */
package com.ixlanex.ptt.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.hal.Device;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocReceiver;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.StoreHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class     PocConfigReceiver extends BasePocReceiver {

    private static final String TAG = PocConfigReceiver.class.getName();
    public static final String ACTION_ACCOUNT = "ixlanex.config.account";
    public static final String ACTION_OTHERS = "ixlanex.config.others";

    @Override
    public void onReceive(Context context, Intent intent) {

        RLog.i("PocConfigReceiver","Receive_action：" + intent.getAction());
        //-- sign
        if (!verifyIntent(intent)) {
            RLog.i(TAG, context.getString(R.string.log_verify_error));
            return;
        }

        String action = intent.getAction();

        // Actions other than the two constants are ignored after verification.
        switch (action) {
            case ACTION_ACCOUNT:
                configAccount(context, intent);
                break;
            case ACTION_OTHERS:
                configOhters(context, intent);
                break;
        }
    }

    /**
     * Returns false only when account or pwd is missing. In that case nothing is stored and
     * onAccountChanged is not called.
     */
    private boolean configAccount(Context context, Intent intent) {
        RLog.e(TAG, "读取账号信息");
        //清空用户
        if (intent.hasExtra("clean")) {
            StoreHelper.get().remove("loginname",
                    "password",
                    "SERVER_CONTEXT",
                    "SERVER_DNS");
            RLog.i(TAG, "configAccount: 清空帐号了");
        } else if (intent.hasExtra("order")) {//导出账号到文件
            String order = intent.getStringExtra("order");
            print(StoreHelper.get().getString("loginname"),
                    StoreHelper.get().getString("password"),
                    StoreHelper.get().getString("SERVER_CONTEXT"),
                    StoreHelper.get().getString("SERVER_DNS"),
                    slsn());
            RLog.i(TAG, "configAccount: 读取帐号了");
            return true;
        } else if (intent.hasExtra("surroundings")) {
            RLog.i(TAG, "配置环境");
            String server_ip = intent.getStringExtra("up_url");
            StoreHelper.get().getSharedPreferences().edit().putString("Upgrade_IP", server_ip).commit();
            return true;
        } else if (intent.hasExtra("save_log")) {
            String save_log = intent.getStringExtra("save_log");
            // Only the exact string "1" enables saving logs; any other value, including null,
            // disables it. initRLog runs after the synchronous commit so it sees the new flag.
            if ("1".equals(save_log)) {//开启日志
                RLog.i(TAG, "开启日志");
                StoreHelper.get().getSharedPreferences().edit().putBoolean("save_log", true).commit();
                PocCenter.initRLog();
            } else {
                StoreHelper.get().getSharedPreferences().edit().putBoolean("save_log", false).commit();
                PocCenter.initRLog();
            }
            return true;
        } else if (intent.hasExtra("clean_configuration")) {
            RLog.i(TAG, "清楚所有配置信息");
            // Removes all eight keys, unlike the plain clean branch. It returns before
            // onAccountChanged.
            StoreHelper.get().remove("loginname",
                    "password",
                    "SERVER_CONTEXT",
                    "SERVER_DNS",
                    "MEDIAIPANDPORT_WRITE",
                    "Upgrade_IP",
                    "SOS_IP",
                    "GPS_IP");
            return true;
        } else {
            if (!intent.hasExtra("account")) {
                return false;
            }
            String account = intent.getStringExtra("account");
            RLog.i(TAG, "写入账户:" + account);
            // Both account and pwd are checked before any server address is written. A request
            // missing either changes nothing.
            if (!intent.hasExtra("pwd")) {
                return false;
            }
            String pwd = intent.getStringExtra("pwd");
            // Each optional address is written only when its extra is present. commit writes
            // synchronously, so log() below reads the new values.
            if (intent.hasExtra("Media_IP")) {
                String media_ip = intent.getStringExtra("Media_IP");
                StoreHelper.get().getSharedPreferences().edit().putString("MEDIAIPANDPORT_WRITE", media_ip).commit();
            }
            if (intent.hasExtra("SOS_IP")) {
                String sos_ip = intent.getStringExtra("SOS_IP");
                StoreHelper.get().getSharedPreferences().edit().putString("SOS_IP", sos_ip).commit();
            }

            if (intent.hasExtra("GPS_IP")) {
                String gps_ip = intent.getStringExtra("GPS_IP");
                StoreHelper.get().getSharedPreferences().edit().putString("GPS_IP", gps_ip).commit();
            }

            if (intent.hasExtra("GaldeTiaApi_IP")) {
                String galdeTiaApi_ip = intent.getStringExtra("GaldeTiaApi_IP");
                StoreHelper.get().getSharedPreferences().edit().putString("GaldeTiaApi_IP", galdeTiaApi_ip).commit();
            }

            if (intent.hasExtra("Upgrade_IP")) {
                String server_ip = intent.getStringExtra("Upgrade_IP");
                StoreHelper.get().getSharedPreferences().edit().putString("Upgrade_IP", server_ip).commit();
            }
            String contextStr = intent.getStringExtra("context");
            String dns = intent.getStringExtra("dns");
            // A null or empty context or dns becomes "" before PocHelper.config. For example, with
            // no dns extra, dns is "".
            if (StringUtils.isEmpty(contextStr)) {
                contextStr = "";
            }
            if (StringUtils.isEmpty(dns)) {
                dns = "";
            }
            // A failed config is only logged. onAccountChanged still runs below.
            if (PocHelper.get().config(contextStr, dns, account, pwd)) {
                RLog.i(TAG, "configAccount: 写入新帐号了>" + account + "|" + contextStr + "@" + dns);
            } else {
                RLog.i(TAG, "configAccount: 写入失败了？");
            }
        }
        log();
        PocStatusHelper.get().onAccountChanged();
        RLog.i(TAG, "new account write tts");
        return true;
    }

    /**
     * Builds a JSON object of account, pwd, context, sn and a fixed version string, then writes it
     * as the only content of a file under /sdcard. Each value is prefixed with "", so a null pwd
     * is written as the text "null". Returns true on success and false after a JSON or IO
     * exception.
     */
    public static final boolean print(String pttCode, String pwd, String contextStr, String dns, String serialNumber) {
        try {
            JSONObject json = new JSONObject();
            json.put("account", "" + pttCode);
            json.put("pwd", "" + pwd);
            json.put("context", "" + contextStr);
            json.put("sn", "" + serialNumber);
            json.put("version", "SSAPP_1.1.1_JJCC_1");
            File dir = new File("/sdcard/shanlipoc/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Any old file is deleted and recreated, so the file holds only the new JSON.
            File temp = new File("/sdcard/shanlipoc/tmp");
            if (temp.exists()) {
                temp.delete();
            }
            temp.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(temp);
            String s = json.toString();
            RLog.i("构建写号文件: ", temp.getPath());
            outputStream.write(s.getBytes());
            outputStream.close();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Device id as IMEI, "/", then Build.SERIAL.
     */
    private static final String slsn() {
        StringBuilder sb = new StringBuilder();
        sb.append(Device.getIMEI());
        sb.append("/").append(Build.SERIAL);
        return sb.toString();
    }

    /**
     * Reads five address keys with a null default and logs them in one line.
     */
    private void log() {
        String ip = StoreHelper.get().getString("MEDIAIPANDPORT_WRITE", null);
        String SOSIP = StoreHelper.get().getString("SOS_IP", null);
        String GPSIP = StoreHelper.get().getString("GPS_IP", null);
        String GaldeTiaApiIp = StoreHelper.get().getString("GaldeTiaApi_IP", null);
        String Upgrade_IP = StoreHelper.get().getString("Upgrade_IP", null);
        RLog.i(TAG, "configAccount: 配置>" + ip + "&" + SOSIP + "|" + GPSIP + "@" + GaldeTiaApiIp+"升级地址Ip: "+Upgrade_IP);
    }

    private boolean configOhters(Context context, Intent intent) {
        String section = intent.getStringExtra("section");
        String key = intent.getStringExtra("key");
        String value = intent.getStringExtra("value");

        // All three values must be non-empty. Otherwise nothing is configured or spoken, and the
        // method still returns true.
        if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (config(section, key, value)) {
                tts("配置成功", 0);
            } else {
                tts("配置失败", 0);
            }
        }

        return true;
    }

}
