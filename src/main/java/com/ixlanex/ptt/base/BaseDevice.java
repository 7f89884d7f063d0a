/*
 * Abstract description of a terminal model. Subclasses supply loading, unloading, a check and
 * feature switches. The class gives defaults that subclasses can override: the upgrade key and
 * address, the volume floor, GPS, the TTS engine, and a tone player that stays silent at minimum
 * volume. It also builds intents for settings, SMS, install and language, and checks an upgrade
 * address returned by a server.
 */
package com.ixlanex.ptt.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.IntentUtils;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.hal.manager.ToneManager;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.rom.ConfigType;

import java.io.File;

/**
 * 终端抽象基类，实现或抽象终端差异信息
 */
@SuppressWarnings("unused")
public abstract class BaseDevice {

    private static final String TAG = BaseDevice.class.getName();

    public BaseDevice() {}

    public abstract void     loadDevices(Context context);

    public abstract void     unloadDevices();

    public abstract boolean  check(Context context);

    public abstract boolean  showMoreInfo();

    public abstract boolean  useAccountActivity();

    public abstract boolean  useLoginActivity();

    public abstract boolean  useFriendModel();

    public String            upgradeAppKey() {
        Log.d(TAG, "upgradeAppKey= " + "et_app_release");
        return "et_app_release";
    }

    public String            upgradeUrl() {
        // A non-empty stored "Upgrade_IP" overrides the built-in address; an empty or missing
        // value falls back to it.
        return !TextUtils.isEmpty(StoreHelper.get().getString("Upgrade_IP")) ?
            StoreHelper.get().getString("Upgrade_IP") :
            "http://upgrade.ptt-vendor.example/CheckVersion.aspx";
    }

    /**
     * The default ignores restore and returns 0.
     */
    public int               minVolume(int restore) {
        return 0;
    }

    public boolean           openGPS(Context context, boolean open) {
        return false;
    }

    /**
     * 终端开机时加载的TTS引擎。结合终端使用的TTS引擎能力而不同
     *
     * return null-使用系统默认TTS引擎（默认
     */
    public String ttsEngine() {
        return null;
    }

    public final Context context() {
        return ContextHelper.get().context();
    }

    public ToneManager toneManager() {
        // Each call makes a new ToneManager. Its playTone reports success without playing when
        // AudioHelper says the volume is at the minimum; otherwise the base class plays the tone.
        return new ToneManager() {
            @Override
            public boolean open(Context context) {
                return super.open(context);
            }

            @Override
            public boolean close() {
                return super.close();
            }

            @Override
            public boolean playTone(int toneType) {
                if (AudioHelper.get().isMinVolume()) {
                    Log.d(BaseDevice.TAG, "isMinVolume no tone");
                    return true;
                }
                return super.playTone(toneType);
            }
        };
    }

    public Intent settingsIntent() {
        Intent intent = null;
        RLog.i(TAG, "settingsIntent");
        // The "tyt" configuration opens a particular settings app's launcher activity; every other
        // configuration opens system settings in a new task.
        if (ConfigType.getType().equals("tyt")) {
            RLog.i(TAG, "示例厂商settingsIntent");
            intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("cc.unipro.usettings", "cc.unipro.usettings.MainActivity"));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public Intent smsIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms");
    }

    public Intent installIntent(File apk) {
        return IntentUtils.getInstallAppIntent(apk);
    }

    public boolean checkVersion(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            Log.i(TAG, "checkResult empty");
            return false;
        }

        if (!serverVersion.startsWith("http://") && !serverVersion.startsWith("https://")){
            return false;
        }
        if (!(serverVersion.toLowerCase().indexOf(".apk") > 0)){
            //非APK的地址
            return false;
        }

        return true;
    }

    public Intent languageIntent(boolean addFlag) {
        Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
        // NEW_TASK is needed when the caller starts the intent from a non-Activity context.
        if (addFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
