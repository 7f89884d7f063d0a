/*
 * Process-wide player for beep sounds looked up by name among the app's raw resources. Each
 * loadBeep releases the previous MediaPlayer before making a new one, so at most one sound is
 * held; the looping choice is kept in a field so it applies to the current player and to players
 * loaded later. startPlay and stopPlay do nothing without a loaded player. To play again after
 * stopPlay, call loadBeep first, because a stopped MediaPlayer must be prepared again before it
 * can start.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * SOS 提示音：loadBeep 的名字是 res/raw 里的声音（"sos_receiver" 收到 SOS，"send_sos" 发送成功）。
 */
public class PlaySosBeepUtil {

    private static final String TAG = "PlaySosBeepUtil";

    private static PlaySosBeepUtil instance;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean looping;

    private PlaySosBeepUtil(Context context) {
        // Keeps the application context so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PlaySosBeepUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PlaySosBeepUtil(context);
        }
        return instance;
    }

    public void loadBeep(String name) {
        relase();
        // getIdentifier returns 0 when no raw resource has this name; the old player is already
        // released by then, so nothing is left to play.
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (resId == 0) {
            Log.e(TAG, "no beep " + name);
            return;
        }
        // MediaPlayer.create can return null on failure, which leaves mediaPlayer null and makes
        // the later calls no-ops.
        mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(looping);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void startPlay() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void relase() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
