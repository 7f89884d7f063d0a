/*
 * Checks that binding the status views on a list screen is what starts the login with the
 * configured account. The test brings TTS up, confirms the session is still offline, saves server
 * and account through config, binds the views and advances the main looper. It then checks the
 * result in four places: the online flag, the status line naming the current group, the spoken
 * login message and the LED settings on the newest notification. config must come before
 * setStatusView, because the login the binding starts reads those saved values.
 */
package com.ixlanex.ptt.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.ixlanex.ptt.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PocStatusHelperTest {

    /** A list screen binds the status line; the saved account logs in; status text, TTS and LED follow. */
    @Test
    public void savedAccountLogsIn() {
        Context app = RuntimeEnvironment.getApplication();
        Host.ttsReady();
        Host.run(3);
        // Confirms the session is offline before the binding, so a later online state can only
        // come from setStatusView.
        assertFalse(PocHelper.get().isOnline());

        PocHelper.get().config("loopback", "127.0.0.1:10200", "alice", "alice123");
        TextView status = new TextView(app);
        TextView audioDisabled = new TextView(app);
        // The second view is the audio-disabled indicator; only the status line's text is checked
        // here.
        PocStatusHelper.get().setStatusView(status, audioDisabled);
        Host.run(5);

        assertTrue(PocHelper.get().isOnline());
        assertEquals("Current group: Team A", status.getText().toString());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("Login success"));
        List<Notification> leds = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Several notifications may have been posted during startup and login, so only the newest
        // one is taken as the LED state.
        Notification led = leds.get(leds.size() - 1);
        assertEquals(0xff00ff00, led.ledARGB);
        // ledOffMS is the dark part of each blink cycle, here 4000 ms.
        assertEquals(4000, led.ledOffMS);
    }
}
