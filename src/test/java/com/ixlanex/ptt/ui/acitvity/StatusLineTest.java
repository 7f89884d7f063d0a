/*
 * Opens the group list with the key-135 broadcast and reads its status line. At rest it names
 * "Team A". While user 1002 speaks it names "Bob", and once he stops it returns exactly to the
 * text it had at rest.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.EngineShadow;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatusLineTest {

    @Test
    public void statusLineShowsGroupAndWhoSpeaks() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        screens.login("alice", "alice123");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixlanex.135"));
        Activity groups = screens.run(1000);
        TextView status = (TextView) groups.findViewById(R.id.mtv_status);
        // The idle text is kept so the final check can require an exact match, not just a contains
        // check.
        String idle = status.getText().toString();
        assertTrue(idle, idle.contains("Team A"));

        EngineShadow.remoteSpeak(1002, true);
        screens.run(500);
        assertTrue(status.getText().toString(), status.getText().toString().contains("Bob"));
        EngineShadow.remoteSpeak(1002, false);
        screens.run(500);
        assertEquals(idle, status.getText().toString());
    }
}
