/*
 * Covers the contact-request and contact screens of the touch UI, starting from alice's login. A
 * request from user 1009 joins one from Carol, giving a badge count of 2; Carol's is accepted, the
 * dispatcher's refused. On the groups tab's contacts row, Bob is deleted. Two new requests are
 * then taken by "accept all". Rows are acted on by first clicking a list row and then a position
 * in layout_grid: in the requests grid 0 accepts, 1 refuses and 2 accepts all, while in the
 * contacts grid 1 deletes.
 */
package com.ixlanex.ptt.ui.touch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.EngineShadow;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void acceptRefuseRequestsDeleteContactAcceptAll() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        MainActivity main = (MainActivity) screens.login("alice", "alice123");

        // more tab: the contact requests row opens the requests; accept Carol's, refuse the dispatcher's
        assertTrue(EngineShadow.remoteRequestContact(1009, 1001, "dispatch"));
        screens.run(200);
        // The badge reads 2 because Carol's request is already there when the dispatcher's
        // arrives.
        Activity requests = openRequests(main, screens, "[Contact requests, 2]");
        ListView list = (ListView) requests.findViewById(R.id.list);
        assertEquals("[Carol, Dispatcher]", Screens.texts(list).toString());
        Screens.clickRow(list, 0);
        Screens.clickRow((GridView) requests.findViewById(R.id.layout_grid), 0);
        screens.run(1000);
        assertEquals("[Dispatcher]", Screens.texts(list).toString());
        Screens.clickRow(list, 0);
        Screens.clickRow((GridView) requests.findViewById(R.id.layout_grid), 1);
        screens.run(1000);
        assertEquals(0, list.getAdapter().getCount());
        // The two contacts are Bob, who was already listed, and the newly accepted Carol. The
        // refused dispatcher is not added.
        assertEquals(2, Account.account().getContactList().size());
        requests.finish();
        screens.run(100);

        // groups tab: the contacts row lists Bob and Carol; delete Bob
        main.showTab(0);
        // Row 0 of the groups tab list is the contacts row, and it opens the contact list.
        Screens.clickRow((ListView) main.getCurrentFragment().getView().findViewById(R.id.list), 0);
        Activity contacts = screens.run(1000);
        list = (ListView) contacts.findViewById(R.id.list);
        assertEquals("[Bob, Carol]", Screens.texts(list).toString());
        Screens.clickRow(list, 0);
        GridView grid = (GridView) contacts.findViewById(R.id.layout_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        Screens.clickRow(grid, 1);
        screens.run(1000);
        assertEquals("[Carol]", Screens.texts(list).toString());
        assertEquals(1, Account.account().getContactList().size());
        contacts.finish();
        screens.run(100);

        // Bob and the dispatcher ask: "accept all" takes both, whatever is selected
        assertTrue(EngineShadow.remoteRequestContact(1002, 1001, "again"));
        assertTrue(EngineShadow.remoteRequestContact(1009, 1001, "dispatch"));
        screens.run(200);
        requests = openRequests(main, screens, "[Contact requests, 2]");
        list = (ListView) requests.findViewById(R.id.list);
        Screens.clickRow(list, 0);
        // Only row 0 is selected, yet grid position 2 clears both requests. The count rises from 1
        // (Carol) to 3.
        Screens.clickRow((GridView) requests.findViewById(R.id.layout_grid), 2);
        screens.run(1000);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(3, Account.account().getContactList().size());
    }

    /**
     * Switches to the more tab (1), asserts the head row's texts against head, clicks the first
     * child of its first child and expects an OtherActivity. The click path depends on the view
     * nesting noted below, so a layout change in the head row breaks it.
     */
    private static Activity openRequests(MainActivity main, Screens screens, String head) throws Exception {
        main.showTab(1);
        ViewGroup row = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.head);
        // the row carries a badge with the count of requests (BadgeView wraps it in a frame)
        assertEquals(head, Screens.texts(row).toString());
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        Activity requests = screens.run(1000);
        assertTrue(requests instanceof OtherActivity);
        return requests;
    }
}
