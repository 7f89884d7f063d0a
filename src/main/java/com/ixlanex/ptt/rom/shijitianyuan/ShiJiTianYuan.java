/*
 * Supplies the fixed identity strings and feature switches this device build reports, plus hooks
 * for settings, package install, tones and status lights. loadDevices and unloadDevices start and
 * stop the ShiJiTianYuanReceiver singleton, which feeds key broadcasts into the app. The
 * ToneManager from toneManager() builds Sound objects in open(). Their constructors store the
 * SoundPool and sample ids in this module's fields, and playTone later reads those fields.
 * installIntent copies the package at the given path into the cache directory, widens its file
 * mode and hands the path to an install service in another package. showLED maps status names to
 * light broadcasts, and two SOS outcomes schedule a timer that restores the green pattern after
 * three seconds.
 */
package com.ixlanex.ptt.rom.shijitianyuan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.ixlanex.echat.api.EChatOption;
import com.ixlanex.echat.hal.manager.ToneManager;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseModule;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.SoundHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ShiJiTianYuan extends BaseModule {
    private static final String TAG = ShiJiTianYuan.class.getName();

    /**
     * The identity strings and feature switches below are constants for this build, and none of
     * them depends on runtime state.
     */
    @Override
    public String getBrand() {
        return "ezptt";
    }

    @Override
    public String getManufacturer() {
        return "tianyuan";
    }

    @Override
    public String getModule() {
        return "SL";
    }

    @Override
    public String getProductInfo() {
        return "X62";
    }

    @Override
    public String getSolution() {
        return "SL";
    }

    @Override
    public String getTtsWelcome() {
        return null;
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
    public boolean isTtsPlay() {
        return true;
    }

    @Override
    public int isTtsWelcome() {
        return 0;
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
    public Drawable getLogo() {
        return PocCenter.getContext().getResources().getDrawable(R.drawable.bg_ezptt);
    }

    @Override
    public boolean isUpgrade() {
        return true;
    }

    @Override
    public boolean isLogo() {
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
    public boolean isSystemHome() {
        return false;
    }

    @Override
    public boolean isSupportSOS() {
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
        return true;
    }

    @Override
    public boolean isLinNotice() {
        return false;
    }

    @Override
    public Intent settingsIntent() {
        // Targets the system Settings activity by explicit component. FLAG_ACTIVITY_NEW_TASK lets
        // it start from a non-activity context, and SINGLE_TOP reuses an instance already on top.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.AIN");
        intent.setComponent(new ComponentName(
                "com.android.settings",
                "com.android.settings.Settings"));
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void installIntent(String path) {
        Log.i(TAG, "\u5b89\u88c5APK");
        // The cache file name is fixed, so each install overwrites the previous copy.
        String apk = ContextHelper.get().context().getCacheDir() + "/ctyon_gtctchat.apk";
        // If the source is missing or the copy fails, copyFile only logs, and the install service
        // below is still started with this path.
        copyFile(path, ContextHelper.get().context().getCacheDir() + "/ctyon_gtctchat.apk");

        Log.i(TAG, "checkUpdate：downloadok：" + apk);
        Log.i(TAG, "checkUpdate：downloadok：" + apk);
        try {
            // Mode 644 makes the copy readable by other users, so the service in another package
            // can read it from this app's cache directory.
            String command = "chmod 644 " + apk;
            Log.i("zgl", "command = " + command);
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            Log.i("zgl", "chmod fail!!!!");
            e.printStackTrace();
        }
        Intent installIntent = new Intent();
        // An explicit component in another package receives the APK location through the apkPath
        // extra.
        installIntent.setComponent(new ComponentName("com.ctyon.install", "com.ctyon.install.InstallService"));
        installIntent.putExtra("apkPath", apk);
        ContextHelper.get().context().startService(installIntent);
    }

    @Override
    public String getUpgroudUrl() {
        return "http://upgrade.ezptt.co.uk";
    }

    public static final String ACTION_INSTALL_PACKAGE = "android.intent.action.INSTALL_PACKAGE";

    @Override
    public void loadDevices(Context context) {
        // The receiver's start ignores calls after the first, so loading twice registers only
        // once.
        ShiJiTianYuanReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        ShiJiTianYuanReceiver.get().stop();
    }

    @Override
    public void setAudioParams() {
        SoundHelper.getInstance().setSoundAudoTrackParams("101", "5",
                "0",
                "1", "1", "1", "0", "16000", "3",
                "1",
                "0",
                "1");

    }

    @Override
    public ToneManager toneManager() {
        // A new ToneManager is built on every call. open must run before playTone, because
        // playTone reads the pool and handle fields that the Sound constructors fill in.
        return new ToneManager() {
            private Sound tone;
            private Sound error;
            private Sound tone1;
            private Sound error1;
            private Sound temp;
            // At most four streams of the pool may play at once.
            private static final int MAX_STREAMS = 4;

            @Override
            public boolean open(Context paramContext) {
                int audioStreamtype = EChatOption.getAudioStreamtype();
                Log.e(TAG, "audioStreamtype" + audioStreamtype);
                // One pool on the voice-call stream holds both samples; the stream type read above
                // is only logged.
                SoundPool pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_VOICE_CALL, 0);
                // The three-argument constructor stores this pool and sample id in mSoundPool and
                // mHandle.
                tone = new Sound("tone", pool, pool.load(paramContext, R.raw.tone, 1));
                // The four-argument constructor stores them in mSoundPool_error and mHandle_error
                // instead, and sets that Sound's volume to 0.05.
                error = new Sound("error", pool, pool.load(paramContext, R.raw.alert, 1), 0.05f);

                return super.open(paramContext);
            }

            @Override
            public boolean close() {
                return super.close();
            }

            @Override
            public boolean playTone(int paramInt) {


                Log.i(TAG, "toneID:" + paramInt);
                // At minimum volume no sound plays, but the tone is still reported as handled.
                if (AudioHelper.get().isMinVolume()) {
                    return true;
                }
                // Ids 0, 1, 4 and 5 play the tone sample at half volume and normal rate. Any other
                // id, for example 3, plays the alert sample at half volume and 1.5 times speed.
                switch (paramInt) {
                    case 1:
                    case 5:
                        mSoundPool.play(mHandle, 0.5f, 0.5f, 1, 0, 1.0f);
                        return true;
                    case 0:
                    case 4:
                        Log.i(TAG, "tone1 play");
                        mSoundPool.play(mHandle, 0.5f, 0.5f, 1, 0, 1.0f);
                        return true;
                    default:
                        mSoundPool_error.play(mHandle_error, 0.5f, 0.5f, 1, 0, 1.5f);
                        return true;
                }

            }
        };
    }

    /**
     * These fields are shared with the Sound constructors: the Sound built last with a given
     * constructor decides which pool and sample they hold.
     */
    private SoundPool mSoundPool;
    private int mHandle;
    private SoundPool mSoundPool_error;
    private int mHandle_error;

    /**
     * Sound is an inner class, so its constructors write the enclosing module's pool and handle
     * fields rather than fields of their own.
     */
    public class Sound {
        private float mVolume = 0.05f;
        private float mRs303Volume = 0.5f;
        private float mTP77Volume = 0.25f;
        private float tVolume = 0.5f;

        public Sound(String paramString, SoundPool opool, int paramInt) {
            Log.e(TAG, "SoundSoundSoundSound");
            mSoundPool = opool;
            mHandle = paramInt;
        }

        public Sound(String paramString, SoundPool opool, int paramInt, float f) {
            mSoundPool_error = opool;
            mHandle_error = paramInt;
            mVolume = f;
        }

        /**
         * Plays the sample held in mSoundPool and mHandle at this instance's volume and 1.5 times
         * speed, without looping.
         */
        public void play() {
            Log.e(TAG, "soundId: " + mHandle);
            mSoundPool.play(mHandle, mVolume, mVolume, 1, 0, 1.5f);
        }

    }

    @Override
    public boolean check(Context context) {
        return false;
    }


    /**
     * Copies in 1444-byte chunks, and FileOutputStream creates or truncates the destination. A
     * missing source does nothing. Any exception is printed and swallowed, so callers cannot tell
     * whether the copy happened.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                Log.i(TAG, "复制成功");
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
    }

    private static final String BROADCAST_LIGHT_STATE = "com.ctyon.led.state";
    private static final String LIGHT_ON = "android.intent.action.light.on";
    private static final String LIGHT_OFF = "android.intent.action.light.off";

    @Override
    public void showLED(String action) {
        // Unknown status names send nothing. The cases that need only one broadcast reuse this
        // intent.
        Intent intent = new Intent();

        switch (action) {
            case "NORMAL":
                // The light is switched off first, then the green state with interval 4 is set.
                intent.setAction(LIGHT_OFF);
                PocCenter.getContext().sendBroadcast(intent);
                intent = new Intent();
                intent.setAction(BROADCAST_LIGHT_STATE);
                intent.putExtra("color", "green");
                intent.putExtra("state", true);
                intent.putExtra("interval", 4);//green int 4
                context().sendBroadcast(intent);
                break;
            case "SENDING":
            case "SOS_SEND_RECEIVER":
                intent.putExtra("color", "red");
                intent.putExtra("state", true);
                intent.setAction(BROADCAST_LIGHT_STATE);
                Log.e(TAG, "TIANYUAN_K319: LED红灯广播" + LIGHT_ON);
                PocCenter.getContext().sendBroadcast(intent);
                break;
            case "RECEIVING":
                // Sends only the light-on action, with no colour extras.
                intent.setAction(LIGHT_ON);
                PocCenter.getContext().sendBroadcast(intent);
                break;
            case "SOS_SEND_SUCCESS":
                intent.putExtra("color", "red");
                intent.putExtra("state", true);
                intent.setAction(BROADCAST_LIGHT_STATE);
                PocCenter.getContext().sendBroadcast(intent);
                // After 3000 ms the timer switches the light off and restores green with interval
                // 4, the same state NORMAL sets. Each call creates a new Timer.
                Timer timer_y = new Timer();
                timer_y.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        Intent intent_o = new Intent();
                        intent_o.setAction(LIGHT_OFF);
                        PocCenter.getContext().sendBroadcast(intent_o);
                        intent.setAction(BROADCAST_LIGHT_STATE);
                        intent.putExtra("color", "green");
                        intent.putExtra("state", true);
                        intent.putExtra("interval", 4);//green int 4
                        intent.setAction(BROADCAST_LIGHT_STATE);
                        PocCenter.getContext().sendBroadcast(intent);
                        Log.d(TAG, "发送红灯成功了");
                    }
                }, 3000);
                break;
            case "OFFLINE":
                intent.setAction(BROADCAST_LIGHT_STATE);
                intent.putExtra("color", "green");
                intent.putExtra("state", true);
                // Same green state as NORMAL, but with interval 1 and without a light-off
                // broadcast first.
                intent.putExtra("interval", 1);//green int 1
                PocCenter.getContext().sendBroadcast(intent);
                break;
            case "SOS_SEND_FAIL":
                // The light goes on now; after 3000 ms it gets the same reset to green with
                // interval 4 as SOS_SEND_SUCCESS.
                intent.setAction(LIGHT_ON);
                PocCenter.getContext().sendBroadcast(intent);
                Timer timer_g = new Timer();
                timer_g.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        Intent intent_o = new Intent();
                        intent_o.setAction(LIGHT_OFF);
                        PocCenter.getContext().sendBroadcast(intent_o);
                        intent.setAction(BROADCAST_LIGHT_STATE);
                        intent.putExtra("color", "green");
                        intent.putExtra("state", true);
                        intent.putExtra("interval", 4);//green int 4
                        Log.d(TAG, "发送绿灯成功了");
                        PocCenter.getContext().sendBroadcast(intent);
                    }
                }, 3000);
                break;


        }

    }

}
