package com.ixlanex.ptt.receiver;

import android.content.Intent;
import android.os.Environment;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.EChatSessionManager;
import com.ixlanex.echat.receiver.ConfigReceiver;
import com.ixlanex.echat.receiver.UpgradeSDKReceiver;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.StoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PocConfigReceiverTest {

    /** A provisioning tool writes the account and servers, the app logs in with them; then it writes a profile value. */
    @Test
    public void accountIsSavedAndLogsInAndOthersWriteProfile() throws Exception {
        App.started();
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
        assertEquals("alice", StoreHelper.get().getString("loginname"));

        App.send(new Intent(PocConfigReceiver.ACTION_OTHERS).putExtra("section", "play").putExtra("key", "amp_rate").putExtra("value", "7"));
        assertEquals("7", EChat.getInstance().getPrivateProfileString("play", "amp_rate"));

        // the SDK's own config broadcast is taken from this app; its receivers ask senders for the signature permission
        App.send(new Intent("com.ixlanex.sdk.config").putExtra("section", "play").putExtra("key", "amp_rate").putExtra("value", "5"));
        assertEquals("5", EChat.getInstance().getPrivateProfileString("play", "amp_rate"));
        for (Class<?> receiver : new Class<?>[] {ConfigReceiver.class, UpgradeSDKReceiver.class}) {
            boolean asks = false;
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (receiver.isInstance(w.broadcastReceiver)) asks = ConfigReceiver.PERMISSION.equals(w.broadcastPermission);
            }
            assertTrue(receiver.getSimpleName(), asks);
        }

        // an unzipped cloud config sets the heartbeat; one that isn't a number leaves it as it was
        File ini = new File(Environment.getExternalStorageDirectory(), "Ixlanex/galdetia.ini");
        ini.getParentFile().mkdirs();
        for (String beat : new String[] {"20", "abc"}) {
            Files.write(ini.toPath(), ("[account]\nheartbeat_23G=" + beat + "\n").getBytes());
            App.send(new Intent("com.ixlanex.upgrade.config.unzip").putExtra("result_config_unzip", beat));
            assertEquals(20, EChatSessionManager.getConnection().getHeartbeatTime());
        }
    }
}
