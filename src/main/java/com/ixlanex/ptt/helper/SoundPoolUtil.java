package com.ixlanex.ptt.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import com.ixlanex.ptt.R;

/**
 * Lazily created without synchronization, and the first caller's Context is kept for the life of
 * the process.
 */
public class SoundPoolUtil {

    public  static  SoundPoolUtil soundPoolUtil;

    private SoundPool soundPool;

    public static SoundPoolUtil getInstance(Context context){
        if (soundPoolUtil == null){
            soundPoolUtil = new SoundPoolUtil(context);
        }
        return soundPoolUtil;
    }


    @SuppressLint("NewApi")
    private SoundPoolUtil(Context context){
        soundPool =new SoundPool.Builder().build();
        // load() returns the sound id and loads asynchronously; the id is not kept, so callers
        // must pass the matching id to play().
        soundPool.load(context, R.raw.tone, 1);
    }


    public void play(int number) {
        Log.d("tag","number "+number);
        // Both volumes are 1, the loop count is 0 for a single play, and the rate is 1 for normal
        // speed.
        soundPool.play(number, 1, 1, 0, 0, 1);
    }



}
