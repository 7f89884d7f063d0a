/*
 * Has user 1009 send a text broadcast to the logged-in alice and waits until the message DAO holds
 * exactly one row. It then opens the message list, checks it has one entry, and opens that entry's
 * details. The details screen must show the message body, and its title must match the first text
 * of the list row.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galdetia.pocapi.TestSdk;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.EngineShadow;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void storedTextMessageListedAndShownInDetails() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        screens.login("alice", "alice123");
        // a dispatcher's broadcast reaches the app and is stored as a text message
        assertTrue(EngineShadow.remoteBroadcast(1009, "Evacuate the north gate"));
        // The list is read straight from storage when the screen opens, so the test waits for the
        // count to reach 1 before starting it. The count must be exactly 1, which assumes the
        // store starts empty.
        TestSdk.await(() -> DaoManager.getInstance().getDaoSession().getEchatMessageDao().count() == 1);

        screens.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        Activity messages = screens.run(500);
        ListView list = (ListView) messages.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        Screens.clickRow(list, 0);
        Activity details = screens.run(500);
        assertTrue(details instanceof MessageDetailsActivity);
        assertEquals("Evacuate the north gate", Screens.texts(details.findViewById(R.id.tv_context)).get(0));
        // This ties the details title to whatever the row shows first, rather than to a fixed
        // string.
        assertEquals(Screens.texts(list.getChildAt(0)).get(0), Screens.texts(details.findViewById(R.id.tv_title)).get(0));
    }
}
