package com.ixlanex.echat.core;

import android.app.Application;

import com.ixlanex.echat.utils.PocAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PocHeartbeatTest {

    /** With the default intervals (tcp 60 s, udp 30 s) each link gets an alarm of its own; stop ends them. */
    @Test
    public void defaultIntervalsScheduleBothBeatsAndStopEndsThem() {
        PocHeartbeat heartbeat = PocHeartbeat.instance().init(RuntimeEnvironment.getApplication()).start();
        assertTrue(PocAlarm.instance().isRunning("tcp"));
        assertTrue(PocAlarm.instance().isRunning("udp"));

        heartbeat.stop();
        assertFalse(PocAlarm.instance().isRunning("tcp"));
        assertFalse(PocAlarm.instance().isRunning("udp"));
    }
}
