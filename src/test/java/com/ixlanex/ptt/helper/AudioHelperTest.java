/*
 * Checks that AudioHelper's lowest volume, 0, mutes the engine once online, and that maxVolume
 * clears both the floor state and the mute.
 */
package com.ixlanex.ptt.helper;

import com.ixlanex.ptt.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AudioHelperTest {

    /** The volume at its floor (0) mutes the engine while online; raising it unmutes. */
    @Test
    public void volumeZeroMutesEngine() {
        Host.online();
        assertEquals(0, AudioHelper.get().minVolume());
        assertTrue(AudioHelper.get().isMinVolume());
        // Host.engineMuted reads the mute flag that the engine keeps.
        assertTrue(Host.engineMuted());

        AudioHelper.get().maxVolume();
        assertFalse(AudioHelper.get().isMinVolume());
        assertFalse(Host.engineMuted());
    }
}
