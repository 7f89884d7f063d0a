/*
 * Sends global button broadcasts carrying key code 265 to drive the jjcc receiver, then checks the
 * speaking state that PocStatusHelper reports. The sequence is fixed: Host.online() must come
 * first so that a current group exists, key down and key up toggle speaking, and after leaving the
 * group a further key down leaves speaking false.
 */
package com.ixlanex.ptt.rom.jjcc;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixlanex.ptt.Host;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JJCCReceiverTest {

    /**
     * Each key press is sent as a real broadcast and followed by Host.run(1), so the assertions
     * that come next read state only after the host has run one step.
     */
    private static void key(int action) {
        Intent intent = new Intent("android.intent.action.GLOBAL_BUTTON")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, 265));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Host.run(1);
    }

    /** The jjcc module's receiver: PTT key down speaks in the current group, up stops; without a group the key does nothing. */
    @Test
    public void pttKeySpeaksInCurrentGroup() {
        Host.online();
        assertNotNull(PocStatusHelper.get().currentGroup());

        key(KeyEvent.ACTION_DOWN);
        assertTrue(PocStatusHelper.get().isSpeaking());
        key(KeyEvent.ACTION_UP);
        assertFalse(PocStatusHelper.get().isSpeaking());

        assertTrue(PocHelper.get().leaveCurrentGroup());
        // This step is needed before reading currentGroup(), which is otherwise still checked
        // against the state from before the leave.
        Host.run(1);
        assertNull(PocStatusHelper.get().currentGroup());
        key(KeyEvent.ACTION_DOWN);
        assertFalse(PocStatusHelper.get().isSpeaking());
    }
}
