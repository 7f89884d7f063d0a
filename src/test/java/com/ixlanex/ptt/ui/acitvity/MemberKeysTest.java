/*
 * The key-136 broadcast opens the member list in selection mode. The test checks the three
 * members, Bob's in-group icon, and that tapping Bob selects him and shows a checked box. The
 * global button with key 265, the same PTT key the jjcc test uses, then calls the selection: the
 * selection count drops to zero and the current group becomes a temporary group.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.helper.SelectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberKeysTest {

    @Test
    public void key136SelectsMembersAndPttCallsThem() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        screens.login("alice", "alice123");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixlanex.136"));
        Activity members = screens.run(1000);
        assertTrue(members instanceof MemberListActivity);
        assertTrue(SelectHelper.get().isSelecting());
        ListView list = (ListView) members.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("[Alice, Bob, Dispatcher]", Screens.texts(list).toString());
        // The Robolectric drawable shadow reports the resource id the drawable was created from,
        // which lets the test compare icons by id.
        assertEquals(R.drawable.ic_member_ingroup, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());

        // Bob is selected and shows checked; the PTT key calls the selection
        Screens.clickRow(list, 1);
        screens.run(100);
        assertEquals(1, SelectHelper.get().getCount());
        assertEquals(R.drawable.ic_checkbox_checked, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.iv_more)).getDrawable()).getCreatedFromResId());
        // This is a key-down broadcast only, with no matching key up. The selection is consumed by
        // the call, not by releasing the key.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.GLOBAL_BUTTON")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 265)));
        screens.run(500);
        assertEquals(0, SelectHelper.get().getCount());
        assertTrue(Account.account().currentGroup().isTempGroup());
    }
}
