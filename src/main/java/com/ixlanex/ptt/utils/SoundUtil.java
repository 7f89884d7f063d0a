/*
 * Keeps a SoundPool and the ID of one loaded sound, so callers can replay that sound at a chosen
 * volume and rate.
 */
package com.ixlanex.ptt.utils;

import android.media.SoundPool;
import android.util.Log;

public class SoundUtil {

    private static final String TAG = SoundUtil.class.getName();
    private SoundPool mSoundPool;
    private int mHandle;
    private float mVolume = (float) 0.05;

    public SoundUtil(String ignored, SoundPool pool, int handle) {
        Log.e(TAG, "SoundSoundSoundSound");
        mSoundPool = pool;
        mHandle = handle;
    }

    public SoundUtil(String ignored, SoundPool pool, int handle, float volume) {
        mVolume = volume;
        mSoundPool = pool;
        mHandle = handle;
    }

    /**
     * Plays the sound once (loop 0) at priority 1, using the given volume for both the left and
     * right channels.
     */
    public void play(float volume, float rate) {
        mSoundPool.play(mHandle, volume, volume, 1, 0, rate);
    }

}
