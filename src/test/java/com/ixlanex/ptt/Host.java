package com.ixlanex.ptt;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.ixlanex.ptt.helper.PocHelper;

import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the app need from the host: the system TTS engine comes up, time passes. */
public final class Host {

    /** The TTS engine that PocHelper created at start reports ready with English. */
    public static void ttsReady() {
        // Must come before onInit below; from here on the shadow engine reports English as
        // available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // Answers only the most recently created TTS instance, so it expects PocHelper's engine to
        // be the last one built.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The session is up and alice is online (saved account, as PocStatusHelper logs in). */
    public static void online() {
        ttsReady();
        // Gives the session time to finish starting before it is configured and logged in.
        run(3);
        PocHelper.get().config("loopback", "127.0.0.1:10200", "alice", "alice123");
        PocHelper.get().loginWithSaved();
        run(3);
    }

    /** The mute flag the engine stand-in keeps (EchatJNI.setMute). */
    public static boolean engineMuted() {
        try {
            // Reached by name through host.EngineShadow's static s() and its field mute. A rename
            // there fails here as an AssertionError, not at compile time.
            java.lang.reflect.Method state = Class.forName("host.EngineShadow").getDeclaredMethod("s");
            state.setAccessible(true);
            Object s = state.invoke(null);
            java.lang.reflect.Field mute = s.getClass().getDeclaredField("mute");
            mute.setAccessible(true);
            return mute.getBoolean(s);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String lastTts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** Lets the given seconds pass on the main looper, in steps that give the SDK's own threads time to post. */
    public static void run(int seconds) {
        // seconds * 10 steps of 100 ms: run(3) is 30 steps, about 3 s of looper time. Each 5 ms
        // real sleep lets other threads post in between.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping, so the full time still passes.
                Thread.currentThread().interrupt();
            }
        }
    }
}
