/*
 * Logs in as the dispatcher, opens the contact list (Bob only), and uses grid action 3 to switch
 * Bob's audio off. The row's audio_status marker then appears and the account model marks user
 * 1002 as audio-disabled. On Bob's user screen, one tap on the switch in the last row's foot
 * enables his audio again, and returning to the contact list hides the marker.
 */
package com.ixlanex.ptt.ui.touch;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    @Test
    public void audioOffShowsOnContactRowAndUserSwitch() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        MainActivity main = (MainActivity) screens.login("dispatcher", "disp123");
        Screens.clickRow((ListView) main.getCurrentFragment().getView().findViewById(R.id.list), 0);
        Activity contacts = screens.run(1000);
        ListView list = (ListView) contacts.findViewById(R.id.list);
        assertEquals("[Bob]", Screens.texts(list).toString());
        View audioOff = list.getChildAt(0).findViewById(R.id.audio_status);
        assertEquals(View.GONE, audioOff.getVisibility());

        // select Bob, "Audio off": the row shows it
        Screens.clickRow(list, 0);
        // Bob's row must be selected first; grid position 3 then acts on that selection.
        Screens.clickRow((GridView) contacts.findViewById(R.id.layout_grid), 3);
        screens.run(500);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.audio_status).getVisibility());
        assertFalse(Account.account().getUser(1002).isAudio_enabled());

        // Bob's user screen: the switch reads off; one tap switches his audio back on
        list.getChildAt(0).findViewById(R.id.icon).performClick();
        Activity user = screens.run(1000);
        ListView rows = (ListView) user.findViewById(R.id.list);
        // The switch is found in the foot of the last laid-out child. getChildCount counts only
        // the rows the ListView has created views for, not every adapter item.
        Switch audio = (Switch) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.foot).findViewById(R.id.status);
        // The switch is checked while Bob's audio is disabled and unchecked after the tap has
        // enabled it.
        assertTrue(audio.isChecked());
        audio.performClick();
        screens.run(500);
        assertFalse(audio.isChecked());
        assertTrue(Account.account().getUser(1002).isAudio_enabled());
        user.finish();
        screens.run(300);
        // The marker is read from the same row view after returning, so the list must refresh its
        // rows when it comes back to the front.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.audio_status).getVisibility());
    }
}
