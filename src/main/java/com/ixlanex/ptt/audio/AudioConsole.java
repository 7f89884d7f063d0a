/*
 * Switches the audio HAL between the app's Java player and recorder singletons and the engine's
 * own audio, and remembers which is active.
 */
package com.ixlanex.ptt.audio;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.hal.EChatHal;

/**
 * 选择对讲录放音方式：应用自己的 Java 录放音（AudioPlayer/AudioRecorder 交给 EChatHal），或引擎自带的。
 */
public class AudioConsole {

    private static boolean javaAudio = false;

    public static boolean useMyAudio() {
        EChatHal.setAudioTrack(AudioPlayer.instance());
        EChatHal.setAudioRecord(AudioRecorder.instance());
        // The flag follows the result of changeAudioHal. A failed switch reports false, but the
        // Java objects stay set in EChatHal.
        javaAudio = EChatHal.changeAudioHal() == EChatStatusCode.SUCCESS;
        return javaAudio;
    }

    public static boolean useNativeAudio() {
        EChatHal.setAudioTrack(null);
        EChatHal.setAudioRecord(null);
        // The result is ignored, and native audio is reported in any case.
        EChatHal.changeAudioHal();
        javaAudio = false;
        return true;
    }

    public static boolean isJavaAudio() {
        return javaAudio;
    }
}
