/*
 * The key-135 broadcast opens the group list, where the current group is marked by the visibility
 * of iv_current. Row 1 is then clicked under three conditions. First, with alice's audio disabled
 * by user 1009, nothing is joined and a toast gives the reason. Second, with audio enabled again,
 * group 2002 is joined and its member list opens. Third, once row 1 is the current group, the same
 * click opens members directly.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.EngineShadow;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GroupKeysTest {

    @Test
    public void key135OpensGroupsSelectJoinsCurrentOpensMembers() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        screens.login("alice", "alice123");
        // the "jjcc" receiver's broadcast for key 135
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixlanex.135"));
        Activity groups = screens.run(1000);
        assertTrue(groups instanceof GroupListActivity);
        ListView list = (ListView) groups.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // Row 0 is the group alice starts in, which the later assertion shows has gid 2001.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_current).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_current).getVisibility());

        // a dispatcher switches alice's audio off: selecting a group joins nothing and says why
        assertTrue(EngineShadow.remoteAudioEnable(1009, false, 1001));
        screens.run(200);
        Screens.clickRow(list, 1);
        // assertSame proves the click started no new screen, so the list is still on top.
        assertSame(groups, screens.run(500));
        // utilcode's ToastUtils shows its text in its own view
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(groups.getString(R.string.close_no_group)));
        // The refused selection leaves the current group unchanged.
        assertEquals(2001, Account.account().currentGroup().gid);
        assertTrue(EngineShadow.remoteAudioEnable(1009, true, 1001));
        screens.run(200);

        // selecting another group joins it, and its member list opens
        Screens.clickRow(list, 1);
        Activity members = screens.run(1000);
        assertEquals(2002, Account.account().currentGroup().gid);
        assertTrue(members instanceof MemberListActivity);
        assertTrue(Screens.texts(members.getWindow().getDecorView()).contains("Carol"));
        members.finish();
        screens.run(100);

        // the current group opens its member list
        Screens.clickRow(list, 1);
        assertTrue(screens.run(1000) instanceof MemberListActivity);
    }
}
