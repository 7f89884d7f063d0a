/*
 * Makes the shadowed ActivityManager report the app's process as background, then hands a XinWei
 * key-down intent straight to the receiver's onReceive. It checks that the keypad home
 * (LauncherActivity) opens with "Team A" in its status line and the Groups card shown. The DPAD
 * centre key then opens that card's screen.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.rom.xinwei.XinWeiReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void pttKeyInTheBackgroundShowsTheKeypadHome() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        screens.login("alice", "alice123");
        Context app = RuntimeEnvironment.getApplication();
        // the app went to the background
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // a PTT key of a device whose receiver shows the home when the app is not in front
        XinWeiReceiver.get().onReceive(app, new Intent("com.simware.action.KEY_DOWN_F1"));
        Activity home = screens.run(1000);
        assertTrue(home instanceof LauncherActivity);
        assertTrue(((TextView) home.findViewById(R.id.mtv_status)).getText().toString().contains("Team A"));
        // currentCard().title holds a string resource id, which is resolved here through
        // getString.
        assertEquals("Groups", home.getString(((LauncherActivity) home).currentCard().title));

        // the centre key opens the shown card
        home.onKeyUp(android.view.KeyEvent.KEYCODE_DPAD_CENTER, null);
        assertTrue(screens.run(1000) instanceof GroupListActivity);
    }
}
