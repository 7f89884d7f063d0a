/*
 * Java implementation of EChatAudioRecord: startRecord launches a worker thread that reads
 * microphone PCM frames and hands each one to sendAudioDate and to AudioFile, and stopRecord
 * clears a flag that ends the loop. Each new worker first joins the previous one, so two
 * recordings never hold the microphone at once. On exit, the worker releases its AudioRecord and
 * then calls finishAudioData.
 */
package com.ixlanex.ptt.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixlanex.echat.hal.BTAudioTrack;
import com.ixlanex.echat.hal.EChatAudioRecord;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.offer.AudioFile;

import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.Arrays;

/**
 * Java 录音（8000Hz 单声道 16 位，每 20ms 一帧交给引擎）；自己讲话时同时写入本地录音文件（AudioFile）。
 */
public class AudioRecorder extends EChatAudioRecord {

    private static final AudioRecorder instance = new AudioRecorder();

    /**
     * Volatile, so the worker sees stopRecord's write without locking.
     */
    private volatile boolean recording = false;

    /**
     * The newest worker. An older thread compares itself with this field and stops once replaced.
     */
    private volatile Thread worker;

    private AudioRecorder() {
    }

    public static AudioRecorder instance() {
        return instance;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public synchronized void startRecord() {
        // A second start while recording is ignored.
        if (recording) {
            return;
        }
        recording = true;
        // Captured before replacement, so the new thread can wait for the old one to release the
        // microphone.
        final Thread previous = worker;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                record();
            }
        }, "AudioRecorder");
        worker.start();
    }

    @Override
    public void stopRecord() {
        recording = false;
    }

    private void record() {
        int rate = BTAudioTrack.OUTPUT_SAMPLE_RATE;
        // Frame length in bytes: two bytes per 16-bit mono sample, so 160 samples give 320 bytes.
        int frame = BTAudioTrack.OUTPUT_FRAMES_PER_BUFFER * 2;
        // The recorder's buffer holds at least one frame.
        int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), frame);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        try {
            audioRecord.startRecording();
            byte[] buf = new byte[frame];
            // A stop followed at once by a start sets recording true again, so the worker check is
            // what ends the old thread.
            while (recording && worker == Thread.currentThread()) {
                int read = audioRecord.read(buf, 0, frame);
                // A zero or negative read, such as an error code, ends the recording.
                if (read <= 0) {
                    break;
                }
                // Each frame gets its own array because buf is reused for the next read. A short
                // read is trimmed to its length.
                byte[] data = read == frame ? buf.clone() : Arrays.copyOf(buf, read);
                sendAudioDate(data);
                AudioFile.saveData(data, 0, data.length);
            }
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Only the current worker clears the flag, so a replaced worker cannot stop the
            // recording its successor started.
            synchronized (this) {
                if (worker == Thread.currentThread()) {
                    recording = false;
                }
            }
            audioRecord.release();
            // Runs on every exit path, after the recorder is released.
            finishAudioData();
        }
    }

    /**
     * Opens and closes the AudioFile that record() appends to, on STARTED and STOPED events.
     */
    @Subscribe
    public void onSpeak(PTTSpeakEvent event) {
        if (event.getSpeakType() == PTTSpeakEvent.SpeakType.STARTED) {
            AudioFile.createFile(event);
        } else if (event.getSpeakType() == PTTSpeakEvent.SpeakType.STOPED) {
            AudioFile.closeFile();
        }
    }
}
