/*
 * Logs in as alice, opens the account screen and turns its ListView into "title=subtitle" strings.
 * It then follows rows into sub-screens and checks what each one writes: the SOS switch in
 * StoreHelper, the engine's play watermark from voice quality, the clear-cache confirmation, and
 * the stored power type. Every click and assertion uses a fixed row index, so reordering the
 * account rows moves all of them.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixlanex.echat.EChat;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.widget.SettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Casts every adapter item to SettingView.KeyValue, so an item of any other type throws
     * ClassCastException. The result has one entry per item, in list order.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            SettingView.KeyValue row = (SettingView.KeyValue) list.getAdapter().getItem(i);
            out.add(row.getTitle() + "=" + row.getSubTitle());
        }
        return out;
    }

    @Test
    public void accountRowsSosOptionVoiceQualityClearCacheAndPowerMode() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        screens.login("alice", "alice123");
        screens.start(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        Activity account = screens.run(500);
        ListView list = (ListView) account.findViewById(R.id.list);
        List<String> rows = rows(list);
        // Only rows 0 to 7 are compared as a block. Row 8 is the clear-cache row clicked further
        // down, and row 10 is matched only by its "Version=" prefix.
        assertEquals("[Name=Alice, Account=alice, ICCID=null, Network=2G, Language=en_US, Role=User, SOS=On, SOS beep=On]",
                rows.subList(0, 8).toString());
        assertEquals("Receive cache=400 ms", rows.get(9));
        assertTrue(rows.get(10).startsWith("Version="));

        // the SOS option screen writes its setting; the account row follows
        Screens.clickRow(list, 6);
        Activity sos = screens.run(500);
        assertTrue(sos instanceof SOSCommonActivity);
        // Row 1 of the option list stores true under KEY_SOS_SWITCH. After the option screen
        // finishes, row 6 of the same ListView reads "SOS=Off".
        Screens.clickRow((ListView) sos.findViewById(R.id.power_lv), 1);
        assertTrue(StoreHelper.get().getBoolean(StoreHelper.KEY_SOS_SWITCH));
        sos.finish();
        // Finishing the screen and running 300 ms returns control to the account screen, and the
        // same list object is read again.
        screens.run(300);
        assertEquals("SOS=Off", rows(list).get(6));

        // voice quality writes the engine's play/watermark
        Screens.clickRow(list, 9);
        Activity quality = screens.run(500);
        assertTrue(quality instanceof VoiceQualityActivity);
        // Row 2 of the quality list leaves "160" as the engine's play/watermark profile value.
        Screens.clickRow((ListView) quality.findViewById(R.id.power_lv), 2);
        assertEquals("160", EChat.getInstance().getPrivateProfileString("play", "watermark"));
        quality.finish();
        screens.run(300);

        // clear cache asks first
        Screens.clickRow(list, 8);
        Activity clear = screens.run(500);
        assertTrue(clear instanceof ClearCacheActivity);
        assertEquals("Clear the cache?", Screens.texts(clear.findViewById(R.id.tv_context)).get(0));
        // Only the confirmation text and the screen's finishing are asserted; what is left in the
        // cache is not checked.
        clear.findViewById(R.id.ok).performClick();
        assertTrue(clear.isFinishing());

        // power mode: power saving is stored
        Activity power = screens.start(new Intent(RuntimeEnvironment.getApplication(), PowerActivity.class));
        Screens.clickRow((ListView) power.findViewById(R.id.power_lv), 1);
        assertTrue(StoreHelper.get().getBoolean("power_type"));
    }
}
