package com.ixlanex.ptt.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.ixlanex.ptt.helper.PocHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from the manifest (PocCenter) as the receivers' tests meet it: session up, broadcasts sent as Android would. */
public final class App {

    /** The TTS engine comes up and the PocHelper session is ready. */
    public static Application started() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        run(3);
        assertTrue(PocHelper.get().isReady());
        return RuntimeEnvironment.getApplication();
    }

    /** Logged in with the saved account, as PocStatusHelper does. */
    public static Application online(String name, String pwd) {
        Application app = started();
        PocHelper.get().config("", "", name, pwd);
        PocHelper.get().loginWithSaved();
        await(() -> PocHelper.get().isOnline());
        return app;
    }

    public static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        run(1);
    }

    public static String lastTts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Runs the main looper until the condition holds (the session logs in on a thread of its own); 10 s at most. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
