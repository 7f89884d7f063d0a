/*
 * Default TTS behaviour that delegates to the static TTSManager. Subclasses override methods to
 * speak another way. The default playTts does not pass the params map on.
 */
package com.ixlanex.echat.hal.impl;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.ixlanex.echat.hal.manager.TTSManager;

import java.util.HashMap;

/**
 * 语音播报管理（EChatOption 中设置，hal.Tts 经它播报）。默认使用系统 TextToSpeech（hal.manager.TTSManager），
 * 应用可覆写各方法换用自己的播报方式。
 */
public abstract class TtsManager {

    public void createInstance(Context context) {
        new TTSManager().createInstance(context);
    }

    public void destroyInstance() {
        TTSManager.destroyInstance();
    }

    public int playTts(String msg, int queueMode, HashMap<String, String> params) {
        return TTSManager.playTts(msg, queueMode);
    }

    public int stopTts() {
        return TTSManager.stopTts();
    }

    public boolean isTtsSpeaking() {
        // Reads the shared engine field directly and returns false while it is null.
        TextToSpeech tts = TTSManager.mTts;
        return tts != null && tts.isSpeaking();
    }
}
