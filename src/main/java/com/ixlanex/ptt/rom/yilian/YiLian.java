/*
 * Device module for a handset that is controlled through system broadcasts. Its fixed overrides
 * report which app features this device supports; loadDevices and unloadDevices start and stop
 * YiLianReceiver; and GPS and LED changes are sent as broadcasts. It also builds settings and
 * install intents, passes fixed audio track parameters to SoundHelper, and supplies a ToneManager
 * that plays two sounds from one SoundPool.
 */
package com.ixlanex.ptt.rom.yilian;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.util.Log;

import com.blankj.utilcode.util.IntentUtils;
import com.ixlanex.echat.api.EChatOption;
import com.ixlanex.echat.hal.manager.ToneManager;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseModule;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.SoundHelper;
import com.ixlanex.ptt.utils.SoundUtil;

import java.io.File;

public class YiLian extends BaseModule {

    private final static String TAG = YiLian.class.getName();

    /**
     * Broadcast actions for the talk and receive indicators; showLED sends a start action, and
     * turnOffLED sends both over actions.
     */
    private final String PTT_ACTION_SEND_START = "android.ptt.send.start";

    private final String PTT_ACTION_SEND_OVER = "android.ptt.send.over";

    private final String PTT_ACTION_RECV_START = "android.ptt.recv.start";

    private final String PTT_ACTION_RECV_OVER = "android.ptt.recv.over";

    /**
     * From here the overrides return fixed values: isSupportSOS, isSupportRecord,
     * isSupportMessage, isSupportInformationUpdata, isUpgrade, isTtsPlay and isLinNotice are true,
     * the other boolean flags false, the int-returning methods 0 and getTtsWelcome null.
     */
    @Override
    public boolean isSupportSOS() {
        return true;
    }

    @Override
    public boolean isSupportRecord() {
        return true;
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
    public boolean isUpgrade() {
        return true;
    }

    @Override
    public boolean isLogo() {
        return false;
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
    public boolean isTtsPlay() {
        return true;
    }

    @Override
    public boolean isSpeakScreenOn() {
        return false;
    }

    @Override
    public boolean isLinNotice() {
        return true;
    }

    @Override
    public boolean isUiHomeItemImageParam() {
        return false;
    }

    @Override
    public boolean isUiHomeItemParam() {
        return false;
    }

    @Override
    public int getUiHomeItemImageParam() {
        return 0;
    }

    @Override
    public int getUiHomeItemParam() {
        return 0;
    }

    @Override
    public int isTtsWelcome() {
        return 0;
    }

    /**
     * Starting the receiver does nothing more if it is already registered, because start checks
     * its stored context.
     */
    @Override
    public void loadDevices(Context context) {
        YiLianReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        YiLianReceiver.get().stop();
    }

    @Override
    public void openGPS(Context context, boolean open) {
        Log.i(TAG, "打开GPS");
        Intent intent = new Intent();
        // GPS is not switched here; the device is asked to do it through a GPS_ON or GPS_OFF
        // broadcast chosen by open.
        intent.setAction(open ? "android.intent.action.GPS_ON" : "android.intent.action.GPS_OFF");
        context.sendBroadcast(intent);
    }

    @Override
    public Intent settingsIntent() {
        Log.i(TAG, "易联设置");
        return new Intent("android.settings.SETTINGS").addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void installIntent(String filePath) {
        // Started from the application context held by ContextHelper rather than an Activity, so
        // the new-task flag is needed.
        ContextHelper.get().context().startActivity(IntentUtils.getInstallAppIntent(new File(filePath)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void setAudioParams() {
        SoundHelper.getInstance().setSoundAudoTrackParams("103", "10", "0", "1", "1", "1", "0", "16000", "3", "1", "1", "0");
    }

    @Override
    public ToneManager toneManager() {
        // A new anonymous ToneManager is built on every call; open must run before playTone, since
        // it creates the tone and error sounds.
        return new ToneManager() {

            private SoundUtil tone, error;

            private static final int MAX_STREAMS = 4;

            @Override
            public boolean open(Context context) {
                int audioStreamtype = EChatOption.getAudioStreamtype();
                Log.e(TAG, "audioStreamtype" + audioStreamtype);
                // The pool allows MAX_STREAMS sounds at once on stream type 0, the voice-call
                // stream; the audioStreamtype read above is only logged. Both sounds are loaded
                // into this one pool.
                SoundPool pool = new SoundPool(MAX_STREAMS, 0, 0);
                tone = new SoundUtil("tone", pool, pool.load(context, R.raw.tone, 1));
                error = new SoundUtil("error", pool, pool.load(context, R.raw.alert, 1), 0.05f);
                return super.open(context);
            }

            @Override
            public boolean close() {
                return super.close();
            }

            @Override
            public boolean playTone(int tonID) {
                Log.i(TAG, "toneID:" + tonID);
                // At minimum volume nothing plays but true is still returned, so the caller sees
                // success.
                if (AudioHelper.get().isMinVolume()) {
                    return true;
                }
                // tone IDs 0, 1, 4 and 5 use the normal tone, all others the alert
                if (tonID != 0 && tonID != 1 && tonID != 4 && tonID != 5) {
                    error.play(0.02f, 1f);
                } else {
                    tone.play(0.02f, 1f);
                    Log.i(TAG, "tone play");
                }
                return true;
            }
        };
    }


    /**
     * SENDING and RECEIVING set the matching start action; any other state, NORMAL included, goes
     * through turnOffLED. A null state throws NullPointerException at the switch on strings.
     */
    @Override
    public void showLED(String state) {
        Intent intent = new Intent();
        switch (state) {
            case "SENDING":
                intent.setAction(PTT_ACTION_SEND_START);
                break;
            case "RECEIVING":
                intent.setAction(PTT_ACTION_RECV_START);
                break;
            case "NORMAL":
                turnOffLED();
                break;
            default:
                turnOffLED();
                break;
        }
        ContextHelper.get().context().sendBroadcast(intent);
    }

    /**
     * Sends both over actions, so each indicator is cleared whichever one was on.
     */
    public void turnOffLED() {
        Log.e(TAG, "关闭LED灯");
        Intent intent = new Intent();
        intent.setAction(PTT_ACTION_SEND_OVER);
        Intent intent1 = new Intent();
        intent1.setAction(PTT_ACTION_RECV_OVER);
        ContextHelper.get().context().sendBroadcast(intent);
        ContextHelper.get().context().sendBroadcast(intent1);
    }

    /**
     * check reports false, and the product, brand and logo getters below return null.
     */
    @Override
    public boolean check(Context context) {
        return false;
    }

    @Override
    public String getProductInfo() {
        return null;
    }

    @Override
    public String getSolution() {
        return null;
    }

    @Override
    public String getModule() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getManufacturer() {
        return null;
    }

    @Override
    public Drawable getLogo() {
        return null;
    }


}
