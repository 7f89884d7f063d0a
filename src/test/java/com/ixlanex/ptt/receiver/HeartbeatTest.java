/*
 * Checks that the engine is pinged repeatedly while the session is online and not at all after
 * logout, by comparing EngineShadow's ping counter across waits.
 */
package com.ixlanex.ptt.receiver;

import com.ixlanex.ptt.helper.PocHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.EngineShadow;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    /** Online, the engine is pinged every 3 s; after logout the pings stop. */
    @Test
    public void heartbeatPingsWhileOnline() throws Exception {
        App.online("alice", "alice123");
        int first = EngineShadow.pings();
        // Waiting for two more pings than the count at login shows that the pings repeat rather
        // than arriving once.
        App.await(() -> EngineShadow.pings() >= first + 2);

        PocHelper.get().logout();
        App.await(() -> !PocHelper.get().isOnline());
        // The first pause lets any ping already under way finish. A count that stays the same
        // across the next 3.5 s, which is longer than one 3 s period, shows that the pings have
        // stopped.
        Thread.sleep(500);
        int last = EngineShadow.pings();
        Thread.sleep(3500);
        assertEquals(last, EngineShadow.pings());
    }
}
