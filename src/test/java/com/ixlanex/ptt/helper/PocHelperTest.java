package com.ixlanex.ptt.helper;

import com.ixlanex.ptt.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PocHelperTest {

    /** Join another group, call members (the engine stand-in accepts the call), leave the current group. */
    @Test
    public void joinCallLeave() {
        Host.online();
        assertEquals(2001, PocHelper.get().groupManager().getCurrentGroup().getGid());

        assertTrue(PocHelper.get().joinGroup(2002));
        Host.run(1);
        assertEquals("Team B", PocHelper.get().groupManager().getCurrentGroup().getName());

        assertTrue(PocHelper.get().call(1002, 1003));
        Host.run(1);

        assertTrue(PocHelper.get().leaveCurrentGroup());
        Host.run(1);
        assertNull(PocHelper.get().groupManager().getCurrentGroup());
    }
}
