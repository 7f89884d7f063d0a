package com.ixlanex.ptt.helper;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.ptt.Host;
import com.ixlanex.ptt.R;

import host.EngineShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class PocHelperTest {

    /** Join another group, call members into a temporary group, leave it (the call ends); a call also ends when the called hang up. */
    @Test
    public void joinCallLeave() {
        Host.online();
        // Host.online logs the user in and lets startup settle, so the user is already in group
        // 2001 before any call.
        assertEquals(2001, PocHelper.get().groupManager().getCurrentGroup().getGid());

        assertTrue(PocHelper.get().joinGroup(2002));
        // The group change arrives asynchronously, after joinGroup returns true; Host.run lets it
        // land before the current group is read.
        Host.run(1);
        assertEquals("Team B", PocHelper.get().groupManager().getCurrentGroup().getName());

        assertTrue(PocHelper.get().call(1002, 1003));
        Host.run(1);
        Group call = PocHelper.get().groupManager().getCurrentGroup();
        assertEquals(Group.GROUP_TEMP, call.getType());
        assertEquals("Alice", call.getName());
        List<Long> members = new ArrayList<>();
        for (Member m : PocHelper.get().groupManager().getMemberList(call.getGid())) members.add(m.getUid());
        // The caller, 1001, is listed first and the called users follow in the order given.
        assertEquals("[1001, 1002, 1003]", members.toString());

        assertTrue(PocHelper.get().leaveCurrentGroup());
        Host.run(1);
        assertNull(PocHelper.get().groupManager().getCurrentGroup());
        // Leaving a temporary group removes the group itself, so a stale gid no longer resolves.
        assertNull(PocHelper.get().groupManager().getGroup(call.getGid()));

        // when the last called user hangs up, the app says so and leaves the call, which ends it
        assertTrue(PocHelper.get().call(1002));
        Host.run(1);
        // The call's gid is read before the hang-up, because it is needed afterwards to check that
        // the group is gone.
        call = PocHelper.get().groupManager().getCurrentGroup();
        assertTrue(EngineShadow.remoteHangUp(1002));
        Host.run(1);
        assertEquals(getApplication().getString(R.string.no_support_call), Host.lastTts());
        assertNull(PocHelper.get().groupManager().getCurrentGroup());
        assertNull(PocHelper.get().groupManager().getGroup(call.getGid()));

        // a call that stays silent for the option's idle time (five minutes in the app) is left by its caller
        EChatApi.getOption().setAutoLeaveTempGroupTime(500);
        assertTrue(PocHelper.get().call(1002));
        Host.run(1);
        assertEquals(Group.GROUP_TEMP, PocHelper.get().groupManager().getCurrentGroup().getType());
        Host.run(60);
        assertNull(PocHelper.get().groupManager().getCurrentGroup());
    }
}
