/*
 * Checks that the avatar in a contacts row opens that user's page and that the call button there
 * starts a call. The test logs in as alice and opens row 0 of the main list, which has to be the
 * contacts screen. It then clicks the icon in the first contact row. The user page must list Team
 * A, Bob (online) and a Call row, and calling must show "Calling…" and leave alice in a temporary
 * group.
 */
package com.ixlanex.ptt.ui.touch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.ListView;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void contactsAvatarOpensUserGroupsAndCall() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        MainActivity main = (MainActivity) screens.login("alice", "alice123");
        Screens.clickRow((ListView) main.getCurrentFragment().getView().findViewById(R.id.list), 0);
        Activity contacts = screens.run(1000);
        ListView list = (ListView) contacts.findViewById(R.id.list);
        // The click goes to the icon inside the first contact row, not to the row itself; the
        // avatar is what has to open OtherActivity.
        list.getChildAt(0).findViewById(R.id.icon).performClick();

        Activity user = screens.run(1000);
        assertTrue(user instanceof OtherActivity);
        ListView rows = (ListView) user.findViewById(R.id.list);
        // Bob's group, then the call row
        assertEquals("[Team A, Bob (online), Call]", Screens.texts(rows).toString());
        // The call button is looked up inside row 1, Bob's row, rather than in the separate Call
        // row.
        rows.getChildAt(1).findViewById(R.id.call).performClick();
        ProgressDialog calling = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(calling.isShowing());
        assertEquals("Calling…", shadowOf(calling).getMessage().toString());
        screens.run(500);
        // A temporary current group after the run shows that the engine carried the call out, not
        // just that the dialog appeared.
        assertTrue(Account.account().currentGroup().isTempGroup());
    }
}
