/*
 * Logs in as alice and recreates MainActivity. The recreated screen must still hold its three tab
 * views, exactly one of them visible. On the groups list, row 0 is Contacts and the current group
 * carries a "(current)" suffix. Clicking Team B once joins it and moves the suffix. Clicking it
 * again, now that it is current, opens TalkActivity, and the Contacts row opens OtherActivity.
 */
package com.ixlanex.ptt.ui.touch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.activity.TalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest {

    @Test
    public void groupListMarksCurrentJoinsAnotherAndOpensTalk() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        MainActivity main = (MainActivity) screens.login("alice", "alice123");
        // turned, the screen keeps its tabs and shows one of them
        main = (MainActivity) screens.recreate();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fragment);
        int shown = 0;
        // Only visible children are counted, so hidden tabs still add to getChildCount but not to
        // shown.
        for (int i = 0; i < tabs.getChildCount(); i++) if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        assertEquals(3, tabs.getChildCount());
        assertEquals(1, shown);
        ListView list = (ListView) main.getCurrentFragment().getView().findViewById(R.id.list);
        // the contacts row, then the groups with the current one marked
        assertEquals("[Contacts, Team A (current), Team B]", Screens.texts(list).toString());

        Screens.clickRow(list, 2);
        screens.run(500);
        assertEquals(2002, Account.account().currentGroup().gid);
        assertEquals("[Contacts, Team A, Team B (current)]", Screens.texts(list).toString());

        // The same row index now points at the current group, which opens talk instead of joining.
        Screens.clickRow(list, 2);
        assertTrue(screens.run(500) instanceof TalkActivity);
        screens.top().finish();
        screens.run(100);

        Screens.clickRow(list, 0);
        assertTrue(screens.run(500) instanceof OtherActivity);
    }
}
