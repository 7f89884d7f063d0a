/*
 * Checks that LoginService holds off while there is no network and logs in once the network
 * returns. The network helper sets the active network and sends the connectivity broadcast, which
 * also updates the sticky NetEvent. The test starts the service offline, lets ten seconds pass and
 * confirms there is no login. After the network comes back it waits for the account to be online.
 */
package com.ixlanex.ptt.receiver;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.event.NetEvent;
import com.ixlanex.ptt.service.LoginService;
import com.ixlanex.ptt.utils.AppStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    /**
     * A connected Wi-Fi NetworkInfo stands for "up" and a null active network for "down". The
     * broadcast is what makes the app re-read the state.
     */
    private static void network(Application app, boolean up) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        App.send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** LoginService waits while the network is lost and logs in as soon as it is back. */
    @Test
    public void networkLostThenBackLogsIn() {
        Application app = App.started();
        AppStore.setString("loginname", "alice");
        AppStore.setString("password", "alice123");
        network(app, false);
        // The receiver posts a sticky NetEvent, so its enable flag shows what the app took the
        // network to be.
        assertFalse(EventBus.getDefault().getStickyEvent(NetEvent.class).enable);
        // The service is started without an intent after the credentials are saved, so its login
        // attempt has an account but no network.
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        // Ten seconds with no login shows that the service waits instead of logging in while the
        // network is down.
        App.run(10);
        assertFalse(Account.account().isOnline());

        network(app, true);
        App.await(() -> Account.account().isOnline());
    }
}
