/*
 * Launches the app twice. With nothing saved, the splash leads to LoginActivity. After the test
 * stores alice's account, password and the auto-login flag, a second launch logs straight in,
 * reaches MainActivity and leaves the account online.
 */
package com.ixlanex.ptt.ui.touch;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.touch.activity.LoginActivity;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.utils.AppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToLoginThenSavedAccountWithAutoLoginToMain() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        screens.launch();
        assertTrue(screens.run(3000) instanceof LoginActivity);

        // a saved account with auto-login: the splash logs in and opens the main screen
        AppStore.setString(StoreHelper.KEY_LOGIN_ACCOUNT, "alice");
        AppStore.setString(StoreHelper.KEY_LOGIN_PWD, "alice123");
        AppStore.automaticLogin(true);
        screens.launch();
        assertTrue(screens.run(3000) instanceof MainActivity);
        assertTrue(Account.account().isOnline());
    }
}
