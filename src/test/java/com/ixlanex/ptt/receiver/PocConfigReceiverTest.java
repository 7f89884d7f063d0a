package com.ixlanex.ptt.receiver;

import android.content.Intent;

import com.ixlanex.echat.EChat;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.StoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PocConfigReceiverTest {

    /** A provisioning tool writes the account and servers, the app logs in with them; then it writes a profile value. */
    @Test
    public void accountIsSavedAndLogsInAndOthersWriteProfile() {
        App.started();
        // One intent carries the account, its password and two server addresses.
        App.send(new Intent(PocConfigReceiver.ACTION_ACCOUNT).putExtra("account", "alice").putExtra("pwd", "alice123")
                .putExtra("SOS_IP", "127.0.0.1:9").putExtra("Upgrade_IP", "127.0.0.1:8"));
        assertEquals("alice", StoreHelper.get().getString("loginname"));
        assertEquals("127.0.0.1:9", StoreHelper.get().getString("SOS_IP"));
        assertEquals("127.0.0.1:8", StoreHelper.get().getString("Upgrade_IP"));
        assertEquals(App.string(R.string.tts_account_new), App.lastTts());
        // the status line's login check logs in with what was saved
        PocHelper.get().loginWithSaved();
        App.await(() -> PocHelper.get().isOnline());
        assertEquals(1001, PocHelper.get().accountManager().getCurrentUser().getUid());

        // an account without its password is not taken
        App.send(new Intent(PocConfigReceiver.ACTION_ACCOUNT).putExtra("account", "bob"));
        // A request without pwd leaves the saved account untouched.
        assertEquals("alice", StoreHelper.get().getString("loginname"));

        App.send(new Intent(PocConfigReceiver.ACTION_OTHERS).putExtra("section", "play").putExtra("key", "amp_rate").putExtra("value", "7"));
        // ACTION_OTHERS writes the value into the engine profile under the given section and key.
        assertEquals("7", EChat.getInstance().getPrivateProfileString("play", "amp_rate"));
    }
}
