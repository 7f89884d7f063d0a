/*
 * Holds the app Context in a static field for the rest of the hal layer and detects audio output
 * capabilities once. initialize must run first: it stores the Context, fills the public audio
 * fields, and creates the Tone and Tts instances. Until then getContext returns null, and the
 * Device and Location helpers report failure.
 */
package com.ixlanex.echat.hal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;

import com.ixlanex.echat.utils.EChatLog;

import java.util.Locale;

public class Hal {
    private static final String TAG = "Hal";

    /**
     * Stream type used only by the pre-API-17 detection path to query the native output rate.
     */
    public static int mStreamType = AudioManager.STREAM_VOICE_CALL;

    public static boolean FEATURE_AUDIO_LOW_LATENCY = false;

    /**
     * Stays 0 until initialize runs, and also stays 0 on API 17+ if the system returns no
     * property.
     */
    public static int OUTPUT_FRAMES_PER_BUFFER = 0;

    public static int OUTPUT_SAMPLE_RATE = 0;
    private static Context sContext = null;

    public static void initialize(Context context) {
        sContext = context;

        //检测设备的音频输出参数
        detectDevice(mStreamType);

        Tone.createInstance(context);
        Tts.createInstance(context);
    }

    public static boolean isChinese(Context ctxt) {
        // Exact match with Locale.CHINA (zh_CN), so other Chinese locales such as zh_TW give
        // false.
        return ctxt.getResources().getConfiguration().locale.equals(Locale.CHINA);
    }

    public static Context getContext() {
        return sContext;
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private static void detectDevice(int streamType) {
        // Filled whatever the API level; the block below differs by version because the
        // output-property query only exists from API 17.
        FEATURE_AUDIO_LOW_LATENCY = sContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= 17) {
            AudioManager am = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
            String samplerateString = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (samplerateString != null) {
                OUTPUT_SAMPLE_RATE = Integer.parseInt(samplerateString);
            }
            String buffersizeString = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (buffersizeString != null) {
                OUTPUT_FRAMES_PER_BUFFER = Integer.parseInt(buffersizeString);
            }
        } else {

            OUTPUT_SAMPLE_RATE = AudioTrack.getNativeOutputSampleRate(streamType);

            //AudioFormat.ENCODING_PCM_16BIT = 2; AudioFormat.CHANNEL_OUT_MONO = 4;
            OUTPUT_FRAMES_PER_BUFFER = AudioTrack.getMinBufferSize(OUTPUT_SAMPLE_RATE, 4, 2) / 4;
        }
    }

    /**
     * 提升线程优先级
     */
    public static void setThreadPriority() {
        try {
            // Raises only the calling thread to urgent-audio priority. A failure is logged and the
            // thread keeps its priority.
            int tid = Process.myTid();
            //数值越小优先级越高
            Process.setThreadPriority(tid, Process.THREAD_PRIORITY_URGENT_AUDIO);
        } catch (Exception e) {
            EChatLog.e(TAG, e.getLocalizedMessage());
        }
    }
}
