/*
 * Java implementation of EChatAudioTrack: startPlay creates and starts a streaming AudioTrack
 * once, play writes PCM to it and appends the same bytes to AudioFile, and stopPlay releases it.
 * The EventBus handler opens and closes the AudioFile on START_PLAYING and STOP_PLAYING. The
 * methods that touch the track synchronize on the singleton, so a write cannot overlap a release.
 */
package com.ixlanex.ptt.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ixlanex.echat.hal.BTAudioTrack;
import com.ixlanex.echat.hal.EChatAudioTrack;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.offer.AudioFile;

import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;

/**
 * Java 放音（8000Hz 单声道 16 位）；收听他人讲话时同时写入本地录音文件（AudioFile）。
 */
public class AudioPlayer implements EChatAudioTrack {

    private static final AudioPlayer instance = new AudioPlayer();

    private AudioTrack audioTrack;

    private AudioPlayer() {
    }

    public static AudioPlayer instance() {
        return instance;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public synchronized void startPlay() {
        // Repeated startPlay calls reuse the running track.
        if (audioTrack == null) {
            int size = AudioTrack.getMinBufferSize(BTAudioTrack.OUTPUT_SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is at least 320 bytes, even when getMinBufferSize returns less or a
            // negative error code. Output goes to STREAM_MUSIC.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, BTAudioTrack.OUTPUT_SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 320),
                    AudioTrack.MODE_STREAM);
            audioTrack.play();
        }
    }

    @Override
    public void play(byte[] data) {
        // A null array throws NullPointerException.
        play(data, 0, data.length);
    }

    /**
     * Bytes still go to AudioFile when no track exists, such as after stopPlay. An IOException is
     * only printed.
     */
    public synchronized void play(byte[] data, int offset, int length) {
        if (audioTrack != null) {
            audioTrack.write(data, offset, length);
        }
        try {
            AudioFile.saveData(data, offset, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void stopPlay() {
        if (audioTrack != null) {
            // Clearing the field makes the next startPlay build a new track.
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Called only while this instance is registered with an EventBus.
     */
    @Subscribe
    public void onSpeak(PTTSpeakEvent event) {
        if (event.getSpeakType() == PTTSpeakEvent.SpeakType.START_PLAYING) {
            AudioFile.createFile(event);
        } else if (event.getSpeakType() == PTTSpeakEvent.SpeakType.STOP_PLAYING) {
            AudioFile.closeFile();
        }
    }
}
