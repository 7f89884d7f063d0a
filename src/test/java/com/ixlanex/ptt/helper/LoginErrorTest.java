/*
 * Checks that a saved wrong password leaves PocHelper offline with error code -1, and that the
 * status view and TTS both give Wrong password.
 */
package com.ixlanex.ptt.helper;

import android.widget.TextView;

import com.ixlanex.ptt.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginErrorTest {

    /** A wrong saved password leaves the app offline; the status line and TTS give the mapped error text. */
    @Test
    public void wrongPasswordShowsError() {
        Host.ttsReady();
        Host.run(3);
        PocHelper.get().config("loopback", "127.0.0.1:10200", "alice", "wrong");
        TextView status = new TextView(RuntimeEnvironment.getApplication());
        // The status view is attached before time passes so that the login result lands in it; the
        // second view is not checked.
        PocStatusHelper.get().setStatusView(status, new TextView(RuntimeEnvironment.getApplication()));
        Host.run(5);

        assertFalse(PocHelper.get().isOnline());
        assertEquals(-1, PocHelper.get().getErrorCode());
        assertEquals("Wrong password", status.getText().toString());
        assertEquals("Wrong password", Host.lastTts());
    }
}
