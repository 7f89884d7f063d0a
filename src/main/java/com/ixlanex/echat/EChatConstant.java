package com.ixlanex.echat;

/**
 * 提示音表：TONE_NAME[i] 为第 i 种提示音（ToneManager 生成的 wav 文件名），TONE_SOUNDS[i] 为 {频率 Hz, 时长 ms}
 */
public class EChatConstant {

    public static final String[] TONE_NAME = {
            "tone_start_speak",   //抢麦成功，开始讲话
            "tone_stop_speak",    //结束讲话
            "tone_start_play",    //他人开始讲话
            "tone_stop_play",     //他人结束讲话
            "tone_busy",          //抢麦失败
            "tone_online",        //上线
            "tone_offline",       //离线
    };

    /**
     * Parallel to TONE_NAME by index; a new tone needs an entry in both. For example, index 4 is
     * tone_busy at 400 Hz for 300 ms.
     */
    public static final int[][] TONE_SOUNDS = {
            {1200, 120},
            {800, 120},
            {1000, 80},
            {600, 80},
            {400, 300},
            {1400, 200},
            {500, 200},
    };
}
