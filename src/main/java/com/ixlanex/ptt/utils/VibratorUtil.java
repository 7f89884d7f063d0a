/*
 * Holds one shared helper around the system Vibrator. getInstance creates the helper and looks up
 * the Vibrator on its first call, and the other methods then use that Vibrator. Every pattern
 * repeats from index 0 until cancelVibrator stops it.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.os.Vibrator;

import com.ixlanex.ptt.PocCenter;

/**
 * func:震动
 */

public class VibratorUtil {
    private static Vibrator vibrator;
    private static Context mContext;
    public static  VibratorUtil vibratorUtil;

    /**
     * The Vibrator is set only here, so calling any other method before getInstance would use a
     * null vibrator.
     */
    public static VibratorUtil getInstance(Context context){
        mContext = context;
        if (vibratorUtil == null ){
            vibratorUtil = new VibratorUtil();
            vibrator = (Vibrator) PocCenter.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        return vibratorUtil;
    }
    /**
     *判断是否有震动器
     */
    public boolean isHasVibrator(){
       return vibrator.hasVibrator();
    }

    /**
     * 短震动（循环）
     */
    public void shortVibrator(){
        // The first value in each pattern is the delay before vibrating; after that, on and off
        // durations alternate.
        vibrator.vibrate(new long[]{100,400,600,800},0);
    }

    /**
     * 长震动（循环）
     */
    public void longVibrator(){
        vibrator.vibrate(new long[]{100,400,600,1800},0);
    }

    /**
     * 有节奏震动
     */
    public void rhythmVibrator(){
        vibrator.vibrate(new long[]{800,200,800,200,800,200},0);
    }

    /**
     * 取消震动
     */
    public void cancelVibrator(){
        vibrator.cancel();
    }

}
