/*
 * Singleton that wraps the system AudioManager for one stream type, changing and reading that
 * stream's volume and keeping the account's mute flag in step with the lowest level. init must run
 * first. Until then audioManager is null, volume changes do nothing and currentVolume returns -1.
 * As a talk listener, it routes the start and stop of speaking and of playback to audio focus
 * request and release hooks, which return false.
 */
package com.ixlanex.ptt.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ixlanex.echat.api.listener.EChatTalkListener;
import com.ixlanex.ptt.devices.DevicesManager;

public final class AudioHelper implements EChatTalkListener {
    private static final String TAG = AudioHelper.class.getName();
    private static final AudioHelper instance = new AudioHelper();
    // FLAG_SHOW_UI | FLAG_PLAY_SOUND
    private static final int adjustValumeFlag = 5;
    private AudioManager audioManager;

    private BluetoothAdapter bluetoothAdapter;

    private int audioStreamType = AudioManager.STREAM_VOICE_CALL;

    private int maxVolume = 0;
    /**
     * Never assigned here, so isMinVolume always compares against 0.
     */
    private int minVolume = 0;

    private AudioHelper() {
    }

    public static final AudioHelper get() {
        return instance;
    }

    public AudioHelper init(int audioStreamType) {
        // Only the first call configures anything. A later call with another stream type keeps the
        // first type.
        if (audioManager != null) {
            return this;
        }

        instance.audioStreamType = audioStreamType;
        audioManager = (AudioManager) ContextHelper.get().context().getSystemService(Context.AUDIO_SERVICE);
        if (!audioManager.isSpeakerphoneOn())
            audioManager.setSpeakerphoneOn(true);

        // Cached once, so isMaxVolume compares against the maximum read at init time.
        maxVolume = audioManager.getStreamMaxVolume(this.audioStreamType);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return this;
    }

    public int addVolume() {
        return addVolume(adjustValumeFlag);
    }

    public int addVolume(int flags) {
        Log.i(TAG, "addVolume");
        if (audioManager != null) {
            audioManager.adjustStreamVolume(audioStreamType, AudioManager.ADJUST_RAISE, flags);
        }
        // Raising the volume always clears mute, even when init has not run and nothing was
        // adjusted.
        PocHelper.get().accountManager().setMute(false);
        return currentVolume();
    }

    public int reduceVolume() {
        return reduceVolume(adjustValumeFlag);
    }

    public int reduceVolume(int flags) {
        Log.i(TAG, "reduceVolume");
        if (audioManager != null) {
            audioManager.adjustStreamVolume(audioStreamType, AudioManager.ADJUST_LOWER, flags);
        }
        int current = currentVolume();
        // Lowering to 0 sets mute, but a lowered level above 0 leaves the flag unchanged.
        if (isMinVolume(current)) {
            PocHelper.get().accountManager().setMute(true);
        }
        return current;
    }

    public int maxVolume() {
        return maxVolume(adjustValumeFlag);
    }

    public int maxVolume(int flags) {
        if (audioManager != null) {
            audioManager.setStreamVolume(audioStreamType, audioManager.getStreamMaxVolume(audioStreamType), flags);
        }

        return currentVolume();
    }

    public int minVolume() {
        return minVolume(adjustValumeFlag);
    }

    public int minVolume(int flags) {

        if (audioManager != null) {
            // The target level comes from the device module for this stream. isMinVolume still
            // tests against the minVolume field, not this value.
            audioManager.setStreamVolume(audioStreamType, DevicesManager.get().getModule().minVolume(audioStreamType), flags);
        }
        return currentVolume();
    }

    public int mute(int flags) {
        if (audioManager != null) {
            // ADJUST_SAME keeps the level, so only the flags take effect. The account mute flag is
            // not touched.
            audioManager.adjustStreamVolume(audioStreamType, AudioManager.ADJUST_SAME, flags);
        }
        return currentVolume();
    }

    public int currentVolume() {
        return currentVolume(audioStreamType);
    }

    public int currentVolume(int audioStreamType) {
        // A result of -1 never matches maxVolume or 0, so both checks report false before init.
        return audioManager != null ? audioManager.getStreamVolume(audioStreamType) : -1;
    }

    public boolean isMaxVolume() {
        return isMaxVolume(currentVolume());
    }

    public boolean isMaxVolume(int volume) {
        return volume == maxVolume;
    }

    public boolean isMinVolume() {
        // Besides answering, this sets mute when the level is at the minimum and the account is
        // online. Otherwise it clears mute, for example at level 0 while offline. This is skipped
        // when there is no account manager.
        boolean isMin = isMinVolume(currentVolume());
        if (PocHelper.get().accountManager() != null) {
            if (isMin && PocHelper.get().isOnline()) {
                PocHelper.get().accountManager().setMute(true);
            } else {
                PocHelper.get().accountManager().setMute(false);
            }
        }
        return isMin;
    }

    public boolean isMinVolume(int volume) {
        return volume == minVolume;
    }

    public void checkMute() {
        // isMinVolume() has already updated the mute flag by the time this condition is checked.
        if (isMinVolume() && PocHelper.get().isOnline())
            PocHelper.get().accountManager().setMute(true);
    }

    public boolean isStreamMinVolume(int audioStreamType) {
        // Reads another stream's level but compares it with the minVolume field.
        return isMinVolume(currentVolume(audioStreamType));
    }

    @Override
    public void onStartSpeak() {
        requestAudioFocus();
    }

    @Override
    public void onStopSpeak() {
        releaseAudioFocus();
    }

    @Override
    public void onStartPlayingSound(long fromId, String fromName, long callId, String callName) {
        requestAudioFocus();

    }

    @Override
    public void onStopPlayingSound(long fromId, String fromName, long callId, String callName) {
        releaseAudioFocus();
    }

    /**
     * Other members' speech needs no focus change, so these events are ignored.
     */
    @Override
    public void onMemberStartSpeak(long fromId, String fromName, long callId, String callName) {

    }

    @Override
    public void onMemberStopSpeak(long fromId, String fromName, long callId, String callName) {

    }

    //请求audio焦点
    public boolean requestAudioFocus() {
        return false;
    }

    //(如需要)释放audio焦点
    public boolean releaseAudioFocus() {
        return false;
    }

}
