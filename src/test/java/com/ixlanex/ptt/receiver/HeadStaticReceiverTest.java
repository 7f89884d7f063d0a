/*
 * Checks that the vendor-specific Bluetooth headset TALK event drives push-to-talk. An event with
 * argument 1 must start speaking and one with argument 0 must stop it, and the state is read from
 * EchatJNI after each broadcast.
 */
package com.ixlanex.ptt.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;

import com.ixlanex.echat.EchatJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HeadStaticReceiverTest {

    /**
     * Builds the vendor headset broadcast with the company-id category and an argument array of
     * the command name and the pressed state (1 held, 0 released).
     */
    private static Intent talk(int pressed) {
        return new Intent(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
                .addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + ".85")
                .putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS, (Serializable) new Object[]{"TALK", pressed});
    }

    /** The Bluetooth headset's TALK button speaks in the current group while it is held. */
    @Test
    public void headsetTalkButtonSpeaks() {
        App.online("alice", "alice123");
        // The session must already be online, since speaking needs a current group.
        App.send(talk(1));
        assertTrue(EchatJNI.isSpeaking());
        App.send(talk(0));
        assertFalse(EchatJNI.isSpeaking());
    }
}
