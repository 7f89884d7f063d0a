/*
 * Static facade that forwards every TTS call to one TtsManager, which starts as an anonymous
 * subclass with the default behaviour and can be replaced by setTtsManager.
 */
package com.ixlanex.echat.hal;

import android.content.Context;

import com.ixlanex.echat.hal.impl.TtsManager;

import java.util.HashMap;

/**
 * 语音播报入口（SDK 与应用共用），交给 EChatOption 设置的 TtsManager
 */
public class Tts {

    /**
     * The default keeps the base TtsManager methods, so calls work before any manager is set.
     */
    private static TtsManager ttsManager = new TtsManager() {};

    public static void setTtsManager(TtsManager manager) {
        // A null argument is ignored. A replacement set after createInstance is not given the
        // context, so set it first.
        if (manager != null) {
            ttsManager = manager;
        }
    }

    public static void createInstance(Context context) {
        ttsManager.createInstance(context);
    }

    public static void destroyInstance() {
        ttsManager.destroyInstance();
    }

    public static int playTts(String msg, int queueMode, HashMap<String, String> params) {
        return ttsManager.playTts(msg, queueMode, params);
    }

    public static int stopTts() {
        return ttsManager.stopTts();
    }

    public static boolean isTtsSpeaking() {
        return ttsManager.isTtsSpeaking();
    }
}
