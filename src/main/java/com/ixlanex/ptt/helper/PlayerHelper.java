/*
 * Keeps one shared controller over the Android AudioManager that routes output between
 * speakerphone, wired headset and Bluetooth SCO and steps the music stream volume. init() must run
 * first, because every routing and volume method uses the AudioManager it fetches. It also clamps
 * and saves an amplification rate through EChat's private profile settings.
 */
package com.ixlanex.ptt.helper;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ixlanex.echat.EChat;

public class PlayerHelper {
    public static final int MODE_SPEAKER = 0;
    public static final int MODE_HEADSET = 1;
    public static final int MODE_EARPIECE = 2;

    private static String TAG = PlayerHelper.class.getName();
    /**
     * Records the last mode chosen by the headset or speaker methods; the Bluetooth methods do not
     * change it.
     */
    private int currentMode = MODE_SPEAKER;
    private Context context;
    private AudioManager audioManager;

    private static PlayerHelper playerManager;

    /**
     * Lazily creates the shared instance on first call; later calls return the same object.
     */
    public static PlayerHelper getManager() {
        if (playerManager == null) {
            synchronized (PlayerHelper.class) {
                playerManager = new PlayerHelper();
            }
        }
        return playerManager;
    }

    /**
     * Must be called before any routing or volume method, since audioManager stays null until
     * then.
     */
    public void init(Context context) {
        this.context = context;
        initAudioManager();
    }

    private void initAudioManager() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void changeToHeadsetMode() {
        currentMode = MODE_HEADSET;
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * If Bluetooth SCO is active it is only switched off, and the speakerphone is not enabled in
     * that call.
     */
    public void changeToSpeakerMode() {
        Log.e(TAG, "切换外放蓝牙");
        currentMode = MODE_SPEAKER;
        if (audioManager.isBluetoothScoOn()){
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco ();

        }else {
            audioManager.setSpeakerphoneOn(true);
        }
    }
    /**
     * Starts SCO only when it is not already on, switching the speakerphone off first so audio
     * goes to the headset.
     */
    public void setBluHeadMode(){
        boolean bluetoothScoAvailableOffCall = audioManager.isBluetoothScoAvailableOffCall();
        Log.e(TAG, "蓝牙耳机bluetoothScoAvailableOffCall: "+bluetoothScoAvailableOffCall );
        if (!audioManager.isBluetoothScoOn()){
            Log.e(TAG, "蓝牙耳机");
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco ();
        }
    }
    /**
     * Enabling only turns the speakerphone off when SCO is not yet on and does not start SCO;
     * disabling stops SCO only if it is on.
     */
    public void useBluetooth(boolean enable) {
        Log.e(TAG, "当前enable："+enable );
        boolean bluetoothScoOn = audioManager.isBluetoothScoOn();
        Log.e(TAG, "当前bluetoothScoOn："+bluetoothScoOn );
        if (enable) {
            if (!audioManager.isBluetoothScoOn()){
                Log.e(TAG, "isBluetoothScoOn：isBluetoothScoOn" );
                audioManager.setSpeakerphoneOn(false);
                Log.i(TAG, "useBluetooth: "+enable);
            }
        } else {
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco ();
                Log.i(TAG, "useBluetooth: "+enable);
            }

        }
    }

    /**
     * Adjusts by one system step and shows the volume UI, skipping the call when already at
     * maximum.
     */
    public void raiseVolume() {
        int currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (currentStreamVolume < streamMaxVolume)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void lowerVolume() {
        int currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentStreamVolume > 0)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public void raiseVolume(Context context) {
        setVolume(context, true);
    }

    public void lowerVolume(Context context) {
        setVolume(context, false);
    }

    /**
     * Moves the music volume one unit up or down and ignores results outside zero to maximum; e.g.
     * with a maximum of 15 and a current volume of 15, raising gives 16 and the method returns
     * without changing anything.
     */
    private void setVolume(Context context, boolean raiseVolume) {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (raiseVolume)
            ++volume;
        else
            --volume;

        final int maxVolume = audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC);

        if (maxVolume < volume || 0 > volume) {
            return;
        }

        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                volume,
                AudioManager.FLAG_SHOW_UI
        );
        Log.e("PlayerHelper", String.format("%s->volume:%d,maxVolume:%d", raiseVolume ? "upVolume" : "downVolume", volume, maxVolume));
    }

    /**
     * Clamps the rate to 1 through 20 before saving it under section play, key amp_rate; e.g. 0 is
     * stored as 1 and 25 as 20.
     */
    public void setAmpRate(int rate) {
        if (rate < 1) {
            rate = 1;
        } else if (rate > 20) {
            rate = 20;
        }
        EChat.getInstance().writePrivateProfileString("play", "amp_rate", String.valueOf(rate));
        Log.e(TAG, "当前amp：" + rate);
    }
}
