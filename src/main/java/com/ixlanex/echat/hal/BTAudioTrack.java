/*
 * Static bridge from native playback requests to a pluggable EChatAudioTrack, mirroring
 * BTAudioRecord. startPlay and stopPlay are checked and then run directly or posted to uiHandler,
 * while play hands each buffer straight to the track. It also fixes its own output parameters
 * rather than using the values Hal detects.
 */
package com.ixlanex.echat.hal;

import android.os.Handler;


public class BTAudioTrack {

    public static final boolean FEATURE_AUDIO_LOW_LATENCY;

    public static final int OUTPUT_SAMPLE_RATE;

    public static final int OUTPUT_FRAMES_PER_BUFFER;

    private static EChatAudioTrack audioManager;

    private static Handler uiHandler;

    static {
        // Fixed values: 160 frames at 8000 Hz is 20 ms per buffer.
        FEATURE_AUDIO_LOW_LATENCY = true;
        OUTPUT_SAMPLE_RATE = 8000;
        OUTPUT_FRAMES_PER_BUFFER = 160;
    }

    public static void init(EChatAudioTrack eChatAudioTrack) {
        setEChatAudioTrack(eChatAudioTrack);
        // Like BTAudioRecord, the handler is only ever set to null here, so start and stop run on
        // the calling thread.
        uiHandler = null;
    }

    public static int startPlay() {
        if (audioManager == null || !audioManager.isEnable()) {
            return -1;
        }

        if (BTAudioTrack.uiHandler != null) {
            BTAudioTrack.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    startPlayByManager();
                }
            });
        } else {
            startPlayByManager();
        }

        return 0;
    }

    private static void startPlayByManager() {
        // Checked again for the same reason as in BTAudioRecord: a posted task may run after the
        // track changed.
        if (audioManager == null || !audioManager.isEnable()) {
            return;
        }
        audioManager.startPlay();
    }

    public static int stopPlay() {
        if (audioManager == null || !audioManager.isEnable()) {
            return -1;
        }

        if (BTAudioTrack.uiHandler != null) {
            BTAudioTrack.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopPlayByManager();
                }
            });
        } else {
            stopPlayByManager();
        }

        return 0;
    }

    private static void stopPlayByManager() {
        if (audioManager == null || !audioManager.isEnable()) {
            return;
        }
        audioManager.stopPlay();
    }

    /**
     * Unlike start and stop, audio data is never posted to the handler; it is written
     * synchronously on the caller's thread, and -1 means nothing was played.
     */
    public static int play(byte[] auidoData) {
        if (audioManager == null || !audioManager.isEnable()) {
            return -1;
        }
        audioManager.play(auidoData);
        return 0;
    }

    public static void setEChatAudioTrack(EChatAudioTrack audioTrack) {
        audioManager = audioTrack;
    }
}
