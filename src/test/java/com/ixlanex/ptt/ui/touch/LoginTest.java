/*
 * Drives the touch login screen through three submissions: a wrong password, an empty password and
 * the right one. Each goes through submit, which fills both fields, clicks submit and runs 3000
 * ms. The first two must leave LoginActivity on top with a toast. The last must reach MainActivity
 * with three tabs, and store the login account and password for the next start.
 */
package com.ixlanex.ptt.ui.touch;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.LoginActivity;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.utils.AppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns whatever screens.run reports after 3000 ms, which callers treat as the screen now on
     * top.
     */
    private static Activity submit(Screens screens, Activity login, String user, String pwd) throws Exception {
        ((EditText) login.findViewById(R.id.edittext1)).setText(user);
        ((EditText) login.findViewById(R.id.edittext2)).setText(pwd);
        login.findViewById(R.id.submit).performClick();
        return screens.run(3000);
    }

    @Test
    public void wrongThenEmptyThenRightPassword() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        screens.launch();
        Activity login = screens.run(3000);

        // a wrong password: the mapped error, and the login screen again
        login = submit(screens, login, "alice", "nope");
        assertTrue(login instanceof LoginActivity);
        // The server's refusal reaches the user as this text, and the account stays offline.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(Account.account().isOnline());

        // an empty password goes to the server as it is, which refuses it
        ShadowToast.reset();
        login = submit(screens, login, "alice", "");
        assertTrue(login instanceof LoginActivity);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());

        Activity main = submit(screens, login, "alice", "alice123");
        assertTrue(main instanceof MainActivity);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.layout_grid);
        assertEquals(3, tabs.getChildCount());
        assertEquals("[Groups, More, Settings]", Screens.texts(tabs).toString());
        // what the next start logs in with is the login account, not the display name
        assertEquals("alice", AppStore.getUserName());
        assertEquals("alice123", AppStore.getPassword());
    }
}
