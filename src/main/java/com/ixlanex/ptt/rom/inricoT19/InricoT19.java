/*
 * Device profile for one radio model, extending BaseModule: loadDevices and unloadDevices start
 * and stop the InricoT19Receiver singleton, and the other overrides answer identity, feature and
 * audio queries. toneManager builds a SoundPool-backed ToneManager that maps tone ids to one of
 * two sounds and stays silent at minimum volume. showLED turns call and SOS states into red or
 * green LED broadcasts. After an SOS result, a Handler message posted 3 seconds later calls
 * showLED("NORMAL"), which turns both LEDs off unless ConfigType.IS_SOS is true.
 */
package com.ixlanex.ptt.rom.inricoT19;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.EChatOption;
import com.ixlanex.echat.hal.manager.ToneManager;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseModule;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.SoundHelper;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.utils.SoundUtil;

import java.io.File;

public class InricoT19 extends BaseModule {

    private static final String TAG = InricoT19.class.getCanonicalName();

    private final String ACTION_INRICO_LED_RED_ON = "com.intent.redled.on";
    private final String ACTION_INRICO_LED_RED_OFF = "com.intent.redled.off";

    private final String ACTION_INRICO_LED_GREEN_ON = "com.intent.greenled.on";
    private final String ACTION_INRICO_LED_GREEN_OFF = "com.intent.greenled.off";

    private Handler mHandler;

    @Override
    public void loadDevices(Context context) {
        InricoT19Receiver.get().start(context);
    }

    @Override
    public String getContext() {
        return "pocstar";
    }

    @Override
    public void unloadDevices() {
        InricoT19Receiver.get().stop();
    }

    @Override
    public Intent settingsIntent() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent may be started from a non-Activity
        // context.
        return new Intent("android.settings.SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void installIntent(String file) {
        // Builds an install-package intent for the given file path and starts it through
        // ActivityUtils.
        ActivityUtils.startActivity(IntentUtils.getInstallAppIntent(new File(file)));
    }

    @Override
    public String getManufacturer() {
        return "inrico";
    }

    @Override
    public String getModule() {
        return "MTK";
    }

    @Override
    public String getProductInfo() {
        return "TM-7_RadioTrac";
    }


    @Override
    public String getSolution() {
        return "inrico";
    }

    @Override
    public String getBrand() {
        return "pocstar";
    }

    @Override
    public void setAudioParams() {
        SoundHelper.getInstance().setSoundAudoTrackParams("101", "5", "0", "0", "1", "1", "0", "16000", "3", "0", "1", "1");
        EChat.getInstance().writePrivateProfileString("record", "ns_enable", "1");
        EChat.getInstance().writePrivateProfileString("record", "ns_policy", "1");
    }


    @Override
    public ToneManager toneManager() {
        return new ToneManager() {
            private SoundUtil tone;
            private SoundUtil error;
            // Upper bound on sounds the SoundPool plays at once.
            private static final int MAX_STREAMS = 4;

            @Override
            public boolean open(Context context) {
                //音频管理
                int audioModel = EChatOption.getAudioStreamtype();
                Log.e(TAG, "audioStreamtype" + audioModel);
                // The stream type read above is only logged; the pool always plays on
                // STREAM_MUSIC.
                SoundPool soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

                // SoundPool.load returns an id at once and decodes in the background, so a tone
                // played right after open may not sound yet.
                int toneId = soundPool.load(context, R.raw.tone, 1);
                tone = new SoundUtil("tone", soundPool, toneId);

                int errorId = soundPool.load(context, R.raw.alert, 1);
                error = new SoundUtil("error", soundPool, errorId, 0.05f);
                // Sounds are set up before the base open runs, and its result is what open
                // reports.
                return super.open(context);
            }

            @Override
            public boolean close() {
                return super.close();
            }

            @Override
            public boolean playTone(int toneId) {
                Log.i(TAG, "toneID:" + toneId);
                // At minimum volume nothing plays, yet true is still returned so callers treat the
                // tone as handled.
                if (AudioHelper.get().isMinVolume()) {
                    return true;
                }
                // Ids 0, 1, 4 and 5 play the tone sound; every other id plays the error sound, for
                // example toneId 2 calls error.play(0.2f, 1).
                switch (toneId) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        tone.play(1, 1.5f);

                        Log.i(TAG, "tone play");
                        break;
                    default:
                        error.play(0.2f, 1);
                }
                return true;
            }

        };
    }

    @Override
    public void showLED(String led) {

        Intent poc_key = new Intent();
        Log.i(TAG, "led: " + led);
        // Each case sets an action on poc_key, which the broadcast at the end sends; OFFLINE and
        // unmatched values reach that broadcast with no action set.
        switch (led) {
            case "NORMAL":
                boolean is_sos = ConfigType.IS_SOS;
                Log.i(TAG, "ConfigType.IS_SOS : " + is_sos);

                // During an SOS the NORMAL request returns early and sends nothing, leaving the
                // LED as the SOS cases set it. Otherwise red-off and green-off go out here, and
                // the break leads to the final broadcast, which sends red-off once more.
                if (!is_sos) {
                    poc_key.setAction(ACTION_INRICO_LED_RED_OFF);
                    Intent poc_key1 = new Intent();
                    poc_key1.setAction(ACTION_INRICO_LED_GREEN_OFF);

                    ContextHelper.get().context().sendBroadcast(poc_key);
                    ContextHelper.get().context().sendBroadcast(poc_key1);
                    break;
                }
                return;
            case "SENDING":
            case "SOS_SEND_RECEIVER":
                poc_key.setAction(ACTION_INRICO_LED_RED_ON);

                break;

            case "SOS_SEND_SUCCESS":
                poc_key.setAction(ACTION_INRICO_LED_RED_ON);
                // Message 1 is handled by the constructor's Handler, which calls showLED("NORMAL")
                // 3000 ms later to clear the LED.
                mHandler.sendEmptyMessageDelayed(1, 3000);
                break;

            case "RECEIVING":
                poc_key.setAction(ACTION_INRICO_LED_GREEN_ON);
                break;

            case "SOS_SEND_FAIL":
                //提示SOS发生失败
                poc_key.setAction(ACTION_INRICO_LED_GREEN_ON);
                mHandler.sendEmptyMessageDelayed(1, 3000);
                break;

            case "OFFLINE":

                break;
        }
        context().sendBroadcast(poc_key);

    }


    /**
     * Handler(Callback) binds to the constructing thread's Looper, so this object must be created
     * on a thread that has one. Returning false lets the Handler's own handleMessage run after the
     * callback.
     */
    public InricoT19() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                if (msg.what == 1) {
                    showLED("NORMAL");
                }
                return false;
            }
        });
    }

    /**
     * From here on every override except getLogo returns a fixed value, so this device's feature
     * set is changed by editing these literals.
     */
    @Override
    public String getTtsWelcome() {
        return null;
    }

    @Override
    public int isTtsWelcome() {
        return 2;
    }

    @Override
    public boolean isTtsPlay() {
        return true;
    }

    @Override
    public boolean isSystemGroupUser() {
        return false;
    }

    @Override
    public boolean isSpeakScreenOn() {
        return false;
    }

    @Override
    public boolean isLogo() {
        return true;
    }

    @Override
    public Drawable getLogo() {
        return PocCenter.getContext().getResources().getDrawable(R.drawable.bg_wecome_radiotrac);
    }

    @Override
    public String getUpgroudUrl() {
        return "upgrade.radio-brand.example";
    }

    @Override
    public boolean isUpgrade() {
        return true;
    }

    @Override
    public boolean isSupportMessage() {
        return true;
    }

    @Override
    public boolean isSupportRecord() {
        return true;
    }

    @Override
    public boolean isSupportInformationUpdata() {
        return false;
    }

    @Override
    public boolean isSupportSOS() {
        return true;
    }

    @Override
    public boolean IsSOSUrl() {
        return false;
    }

    @Override
    public boolean isSystemHome() {
        return false;
    }

    @Override
    public boolean isUiHomeItemParam() {
        return true;
    }

    @Override
    public int getUiHomeItemParam() {
        return 70;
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
    public String getDns() {
        // Two host:port entries separated by a comma.
        return "sgdns.ptt-vendor.example:10200,usdns.ptt-vendor.example:10200";
    }

    @Override
    public boolean check(Context context) {
        return false;
    }

    @Override
    public boolean isLinNotice() {
        return false;
    }


}
