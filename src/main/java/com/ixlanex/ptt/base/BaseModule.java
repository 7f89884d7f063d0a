/*
 * Abstract device profile that subclasses fill in with device checks, device loading, feature
 * flags and intents. It also supplies shared defaults for upgrade data, fixed server endpoints, a
 * locale-settings intent, a tone manager that stays silent at minimum volume, and LED control.
 * showLED maps a state name to a light colour and blink pattern on a notification and posts it
 * under one fixed id, so each call replaces the previous light. For the two SOS result states it
 * also schedules a return to "NORMAL" three seconds later through the module from DevicesManager.
 */
package com.ixlanex.ptt.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.echat.hal.manager.ToneManager;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.interfaces.UiParam;
import com.ixlanex.ptt.interfaces.Upgrade;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.upgrade.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseModule implements Upgrade, UiParam {
    private static final String TAG = BaseModule.class.getName();

    ////////////////////////////////DEVICES///////////////////////////////
    public final Context context() {
        return ContextHelper.get().context();
    }

    public abstract boolean check(Context context);

    public abstract void unloadDevices();

    public abstract void loadDevices(Context context);

    ///////////////////////////////Upgrade///////////////////////////////
    @Override
    public abstract String getManufacturer();

    @Override
    public abstract String getSolution();

    @Override
    public abstract String getModule();

    @Override
    public abstract String getProductInfo();

    @Override
    public abstract String getBrand();

    @Override
    public String getPackageName() {
        return AppUtils.getPackageName(ContextHelper.get().context());
    }

    @Override
    public String getVersionName() {
        return AppUtils.getVersionName(ContextHelper.get().context());
    }

    /**
     * Returns the stored "Upgrade_IP" value when it is not empty, and the built-in check-version
     * address otherwise.
     */
    public String upgradeUrl() {
        String upgradeUrl = StoreHelper.get().getString("Upgrade_IP");
        return !TextUtils.isEmpty(upgradeUrl) ? StoreHelper.get().getString("Upgrade_IP") : "http://upgrade.provider.example/CheckVersion.aspx";
    }

    public boolean checkVersion(String version) {
        boolean checkResult = false;
        if (TextUtils.isEmpty(version)) {
            Log.i(TAG, "checkResult empty");
            checkResult = false;
        } else if (version.startsWith("http://")
                && version.toLowerCase().indexOf(".apk") > 0) {
            checkResult = true;
        }
        return checkResult;
    }

    @Override
    public String getIPandPort() {
        return "upgrade.vendor.example";

    }

    public String getUpgroudUrl() {
        return "upgrade.vendor.example";

    }

    public String getSOSUrl() {
        return "upgrade.vendor.example";
    }

    public String getDns() {
        return "sgdns.company.example:10200,usdns.company.example:10200";
    }

    public String getContext() {
        return "pocstar";
    }

    public abstract boolean isSystemHome();

    public abstract boolean isSystemGroupUser();


    //是否是紧急联络处
    public boolean IsSOSUrl() {
        return false;
    }

    public abstract boolean isSpeakScreenOn();

    public abstract boolean isLinNotice();

    public abstract boolean isSupportRecord();

    public abstract boolean isSupportMessage();

    public abstract boolean isUpgrade();

    public abstract boolean isTtsPlay();

    public abstract boolean isSupportSOS();//一件救援

    public abstract boolean isSupportInformationUpdata();

    public String upgradeAppKey() {
        Log.d(TAG, "upgradeAppKey= YOUR_UPGRADE_APP_KEY");
        return "YOUR_UPGRADE_APP_KEY";
    }

    /////////////////////////////////TONE//////////////////////////////////////////
    public Intent languageIntent(boolean isFlags) {
        Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
        if (isFlags) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public abstract Intent settingsIntent();

    public abstract void installIntent(String filePath);

    /**
     * Each call builds a new ToneManager. Its playTone reports success without playing when
     * AudioHelper reports minimum volume, so callers see no failure for a muted tone.
     */
    public ToneManager toneManager() {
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
            public boolean playTone(int toneID) {
                Log.i(TAG, "toneID: " + toneID);
                if (AudioHelper.get().isMinVolume()) {
                    Log.d(TAG, "isMinVolume no tone");
                    return true;
                }
                return super.playTone(toneID);
            }
        };
    }

    /////////////////////////////////LED///////////////////////////////////////

    private final int ID_LED = 19790529;

    /**
     * @param state LED状态
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showLED(String state) {
        Log.i(TAG, "led: " + state);
        // A timer is created only for the two SOS result states, and those are the only branches
        // that schedule on it.
        final Timer timer = ("SOS_SEND_SUCCESS".equals(state) || "SOS_SEND_FAIL".equals(state)) ? new Timer() : null;
        Context context = ContextHelper.get().context();
        NotificationManager notificationManager = (NotificationManager) ContextHelper.get().context().
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The previous LED notification is removed first, so the new pattern replaces the old
            // one.
            notificationManager.cancel(ID_LED);
        }
        Notification.Builder builder;
        // On Android 8.0 and later a notification needs a channel, so channel "101" is created
        // before building; creating an existing channel again is allowed by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "101";
            NotificationChannel channel = new NotificationChannel(channelId, "LED",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle("LED Notify")
                .setContentText("led").build();
        // The state name is first reduced to a number, and the number then picks the light.
        // Unknown states keep -1 and leave the light fields unset, and no state produces 5.
        // "OFFLINE" and "AUDIODISABLE" both give 4, which is a blink of 200 ms on and 200 ms off.
        int type = -1;
        switch (state) {
            case "NORMAL":
                type = 3;
                break;
            case "SENDING":
                type = 0;
                break;
            case "SOS_SEND_RECEIVER":
                type = 1;
                break;
            case "RECEIVING":
                type = 2;
                break;
            case "OFFLINE":
            case "AUDIODISABLE":
                type = 4;
                break;
            case "SOS_SEND_SUCCESS":
                type = 6;
                break;
            case "SOS_SEND_FAIL":
                type = 7;
                break;
            default:
                break;
        }
        // ledOnMS and ledOffMS are in milliseconds, and an off time of 0 keeps the light on
        // steadily.
        switch (type) {
            // Case 0 falls through to case 1, so "SENDING" and "SOS_SEND_RECEIVER" give the same
            // steady colour.
            case 0:
                //值为RGB的16进制形式
            case 1:
                //发送/接收 紧急联络处 常亮
                notification.ledARGB = 0xffff0000;
                notification.ledOnMS = 1;
                notification.ledOffMS = 0;
                break;
            case 2:
                //接收
                notification.ledARGB = 0xff00ff00;
                notification.ledOnMS = 100;
                notification.ledOffMS = 0;
                break;
            // Idle pattern of 1000 ms on and 4000 ms off, left unset while ConfigType.IS_SOS is
            // set.
            case 3:
                Log.i(TAG, "绿灯 4秒闪一次 ConfigType.IS_SOS: " + ConfigType.IS_SOS);
                if (!ConfigType.IS_SOS) {
                    notification.ledARGB = 0xff00ff00;
                    notification.ledOnMS = 1000;
                    notification.ledOffMS = 4000;
                }
                break;
            case 4:
            case 5:
                //异常后的 快闪
                Log.i(TAG, "红灯 快闪");
                notification.ledARGB = 0xff00ff00;
                notification.ledOnMS = 200;
                notification.ledOffMS = 200;
                break;
            case 6:
                //SOS发送成功，3秒后恢复常态
                Log.i(TAG, "红灯 快闪3秒");
                notification.ledARGB = 0xff00ff00;
                notification.ledOnMS = 200;
                notification.ledOffMS = 200;
                // After 3000 ms the device module is asked to show "NORMAL" again, and the timer
                // is cancelled so its thread ends.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        DevicesManager.get().getModule().showLED("NORMAL");
                        timer.cancel();
                    }
                }, 3000);
                break;
            case 7:
                //SOS发送失败，3秒后恢复常态
                notification.ledARGB = 0xffff0000;
                notification.ledOnMS = 200;
                notification.ledOffMS = 200;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        DevicesManager.get().getModule().showLED("NORMAL");
                        timer.cancel();
                    }
                }, 3000);
                break;
            default:
                break;
        }
        // The flags field is set outright to FLAG_SHOW_LIGHTS, which makes the device use the led
        // fields set above.
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_HIGH;
        }
        if (notificationManager != null) {
            // While ConfigType.IS_SOS is set nothing is posted, but the old notification was
            // already cancelled above, so the light ends up cleared.
            if (!ConfigType.IS_SOS) {
                notificationManager.notify(ID_LED, notification);
            }
        }
        LogUtils.iTag(TAG, "notififyLed: LED通知完成" + state);
    }

    //////////////////////////////////GPS//////////////////////////////////////
    public void openGPS(Context context, boolean enable) {
    }

    /////////////////////////////////AUDIO/////////////////////////////////////
    public abstract void setAudioParams();

    /**
     * The default minimum volume is 0 for every stream type.
     */
    public int minVolume(int streamType) {
        return 0;
    }
}
