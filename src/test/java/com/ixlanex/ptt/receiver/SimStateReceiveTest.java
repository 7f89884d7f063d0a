/*
 * Checks that the SIM state broadcast logs the account out only when the card is absent. A ready
 * SIM leaves the session online. An absent SIM ends the session and marks it as a user logout.
 */
package com.ixlanex.ptt.receiver;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixlanex.ptt.helper.PocHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimStateReceiveTest {

    /** Taking the SIM card out logs the account out. */
    @Test
    public void simRemovedLogsOut() {
        Application app = App.online("alice", "alice123");
        // The receiver reads the state from TelephonyManager rather than from the intent, so the
        // shadow's state is set before each broadcast.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        App.send(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        assertTrue(PocHelper.get().isOnline());

        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        App.send(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        App.await(() -> !PocHelper.get().isOnline());
        // The logout is recorded as a user logout, which separates it from a dropped connection.
        assertTrue(PocHelper.get().isUserLogout());
    }
}
