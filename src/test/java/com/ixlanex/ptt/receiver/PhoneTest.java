/*
 * Checks that a phone call mutes push-to-talk and that hanging up restores it. The state-changed
 * broadcast registers the app's call-state handling. The call states ringing, off-hook and idle
 * are then set on the shadow telephony manager. After each one the test reads the engine's mute
 * flag and the IS_PHONE value in StoreHelper.
 */
package com.ixlanex.ptt.receiver;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixlanex.ptt.helper.StoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import host.EngineShadow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    /** A phone call mutes PTT while it lasts; hanging up unmutes it. */
    @Test
    public void callMutesAndHangUpUnmutes() {
        Application app = App.online("alice", "alice123");
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // The broadcast comes first, so the app is listening before the call states are changed.
        App.send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Setting the call state on the shadow informs registered listeners right away, so the
        // mute is checked with no looper run.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(EngineShadow.muted());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(EngineShadow.muted());
        assertTrue(StoreHelper.get().getBoolean("IS_PHONE", false));

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(EngineShadow.muted());
        // The default is true here, so the assertion only passes if IS_PHONE was actually written
        // back as false.
        assertFalse(StoreHelper.get().getBoolean("IS_PHONE", true));
    }
}
