/*
 * Gives callers the BluAudioHelper instance for a context through a single static accessor.
 */
package com.ixlanex.ptt.audio;

import android.content.Context;

import com.ixlanex.ptt.helper.BluAudioHelper;

/**
 * 对讲音频通道管理（蓝牙 SCO、有线耳机、扬声器）：由 BluAudioHelper 实现。
 */
public class EChatAudioManager {

    public static BluAudioHelper getInstance(Context context) {
        return BluAudioHelper.getInstance(context);
    }
}
