/*
 * Describes one device profile to the PTT module framework. check picks it when the configured
 * type is "huafei", and the getters report fixed brand, manufacturer, module, product and solution
 * strings. loadDevices and unloadDevices start and stop the shared TianHengReceiver singleton,
 * which turns hardware key broadcasts into talk and SOS actions. Feature switches such as
 * isSupportSOS or isTtsPlay return constants, so changing a feature on this device means changing
 * that return value. toneManager builds a new ToneManager on each call; its sounds are loaded in
 * open and played in playTone, so open must run before playTone.
 */
package com.ixlanex.ptt.rom.tianheng;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixlanex.echat.api.EChatOption;
import com.ixlanex.echat.hal.manager.ToneManager;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseModule;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.SoundHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.rom.yuyou.YuYouG21;
import com.ixlanex.ptt.utils.SoundUtil;

import java.io.File;

public class Q10Plus extends BaseModule {
    private static final String TAG = YuYouG21.class.getName();
    public static final String UPGRADE_APPID = "et_yuyou_release";

    private final String PTT_ACTION_LED_RED = "unipro.led.set";
    /**
     * Message code 1 resets the LED to the "NORMAL" state through showLED. Returning false lets
     * the Handler's own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1)
                showLED("NORMAL");
            return false;
        }
    });


    @Override
    public boolean check(Context context) {
        // The profile matches only on an exact, case-sensitive comparison with "huafei".
        return ConfigType.getType().equals("huafei");
    }

    @Override
    public String getBrand() {
        return "pocstar";
    }

    @Override
    public String getManufacturer() {
        return "HKT";
    }

    @Override
    public String getModule() {
        return "SL";
    }

    @Override
    public String getProductInfo() {
        return "H10Plus";
    }

    @Override
    public String getSolution() {
        return "tianheng";
    }

    @Override
    public void loadDevices(Context context) {
        TianHengReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        TianHengReceiver.get().stop();
    }

    @Override
    public Intent settingsIntent() {
        // Launches the system Settings main activity. FLAG_ACTIVITY_NEW_TASK is needed because the
        // caller may not be an Activity, and SINGLE_TOP reuses an instance already at the top.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings");
        intent.setComponent(componentName);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public String upgradeAppKey() {
        // A key stored under "test_upgrade_app_key" takes priority; without one, the fixed
        // UPGRADE_APPID is used.
        String UPGRADE_APPKEY = StoreHelper.get().getString("test_upgrade_app_key", UPGRADE_APPID);
        return UPGRADE_APPKEY;
    }

    /**
     * This profile has no GPS control, so the call does nothing for either value of on.
     */
    @Override
    public void openGPS(Context context, boolean on) {
    }

    @Override
    public void installIntent(String path) {
        File file = new File(path);
        // The package file is passed as a file URI with a "silent" extra. NEW_TASK is set because
        // the activity is started from outside any Activity.
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromFile(file));
        intent.putExtra("silent", true);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public Drawable getLogo() {
        return PocCenter.getContext().getResources().getDrawable(R.drawable.bg_wecome_btg);
    }

    @Override
    public boolean isTtsPlay() {
        return true;
    }

    @Override
    public boolean isSpeakScreenOn() {
        return false;
    }

    @Override
    public boolean isUpgrade() {
        return true;
    }

    @Override
    public boolean isLogo() {
        return false;
    }

    @Override
    public boolean isUiHomeItemParam() {
        return false;
    }

    @Override
    public int getUiHomeItemParam() {
        return 0;
    }


    @Override
    public boolean isUiHomeItemImageParam() {
        return false;
    }

    @Override
    public int getUiHomeItemImageParam() {
        return 0;
    }

    @Override
    public void setAudioParams() {
        // Twelve fixed positional string values are handed over as they stand; their order must
        // match what setSoundAudoTrackParams reads.
        SoundHelper.getInstance().setSoundAudoTrackParams("101","5","0","1","1","1",
                "0","16000","3","1","1","1");
    }

    @Override
    public boolean isSystemHome() {
        return false;
    }

    @Override
    public boolean isSystemGroupUser() {
        return false;
    }

    @Override
    public String getTtsWelcome() {
        return null;
    }

    @Override
    public int isTtsWelcome() {
        return 0;
    }

    @Override
    public boolean isLinNotice() {
        return false;
    }

    @Override
    public boolean isSupportMessage() {
        return true;
    }

    @Override
    public boolean isSupportInformationUpdata() {
        return true;
    }

    @Override
    public boolean isSupportSOS() {
        return true;
    }

    @Override
    public boolean isSupportRecord() {
        return true;
    }

    @Override
    public ToneManager toneManager() {
        // Each call returns a new instance whose SoundUtil fields stay null until open loads the
        // sounds.
        return new ToneManager() {
           private static final int MAX_STREAMS = 4;
            private SoundUtil tone;
            private SoundUtil error;

            @Override
            public boolean open(Context context) {
                int audioStreamtype = EChatOption.getAudioStreamtype();
                Log.e(Q10Plus.TAG, "audioStreamtype"+audioStreamtype);
                // One pool plays at most four streams at once. Stream type 0 is
                // AudioManager.STREAM_VOICE_CALL, and the last argument is the unused source
                // quality.
                SoundPool sp = new SoundPool(MAX_STREAMS, 0, 0);
                tone = new SoundUtil("tone", sp, sp.load(context, R.raw.tone, 1));
                // The alert clip shares the same pool as the tone and gets an extra 0.05f argument
                // that the tone does not.
                error = new SoundUtil("error", sp, sp.load(context, R.raw.alert, 1), 0.05f);
                return super.open(context);
            }

            @Override
            public boolean close() {
                return super.close();
            }

            @Override
            public boolean playTone(int toneId) {
                Log.i(Q10Plus.TAG, "toneID:" + toneId);
                // At minimum volume nothing is played, but true is still returned so the caller
                // treats the tone as handled.
                if (AudioHelper.get().isMinVolume()) {
                    return true;
                }
                // Ids 0, 1, 4 and 5 play the tone with 0.1f and 1.0f. Every other id plays the
                // alert with 0.02f and 1.0f; for example, toneId 2 gives the alert.
                switch (toneId) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        tone.play(0.1f,1.0f);
                        Log.i(Q10Plus.TAG, "tone play");
                        break;
                    default:
                        error.play(0.02f,1.0f);
                        break;
                }
                return true;
            }
        };
    }
}
