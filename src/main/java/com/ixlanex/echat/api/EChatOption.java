package com.ixlanex.echat.api;

import android.media.AudioManager;

import com.ixlanex.echat.hal.impl.TtsManager;

public class EChatOption {
    private TtsManager ttsManager; // 语音播报管理
    private int AudioStreamType;  //音量管理通道

    public EChatOption() {
        ttsManager = new TtsManager() {};
        AudioStreamType = AudioManager.STREAM_MUSIC;
    }

    public TtsManager getTtsManager() {
        return ttsManager;
    }

    public void setTtsManager(TtsManager ttsManager) {
        this.ttsManager = ttsManager;
    }

    public int getAudioStreamType() {
        return AudioStreamType;
    }

    public void setAudioStreamType(int audioStreamType) {
        AudioStreamType = audioStreamType;
    }
}
