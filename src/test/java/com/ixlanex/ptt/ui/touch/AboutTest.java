/*
 * Points the upgrade URL at the local UpgradeCheckServer before logging in, then taps the upgrade
 * row on the settings tab (tab 2). The "apk" dialog must say the app is the newest version, and
 * its OK button must open OtherActivity. There, the WebView's last loadDataWithBaseURL data must
 * contain the rendered upgrade notes heading and item.
 */
package com.ixlanex.ptt.ui.touch;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.UpgradeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.UpgradeCheckServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void newestVersionLeadsToTheRenderedUpgradeNotes() throws Exception {
        Screens.engine();
        UpgradeCheckServer.install();
        // This must be stored before the row is tapped, because the check reads the URL from
        // AppStore.
        AppStore.setString(UpgradeUtils.KEY_UPGRADE_URL, UpgradeCheckServer.url());

        Screens screens = new Screens();
        MainActivity main = (MainActivity) screens.login("alice", "alice123");
        main.showTab(2);
        Fragment settings = main.getCurrentFragment();
        // Settings rows are looked up by string resource ids used as view ids, so these rows carry
        // R.string values as their ids.
        settings.getView().findViewById(R.string.settings_upgrade).performClick();
        screens.run(1000);
        // The dialog is found by its tag "apk" in the settings fragment's own FragmentManager, not
        // its child manager.
        DialogFragment dialog = (DialogFragment) settings.getFragmentManager().findFragmentByTag("apk");
        assertEquals("This is the newest version", ((TextView) dialog.getView().findViewById(R.id.tip)).getText().toString());

        dialog.getView().findViewById(R.id.ok).performClick();
        Activity about = screens.run(1000);
        assertTrue(about instanceof OtherActivity);
        // The page is the first child of the R.id.fragment container.
        WebView page = (WebView) ((ViewGroup) about.findViewById(R.id.fragment)).getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Upgrade notes</h1>"));
        assertTrue(html, html.contains("<li>Contacts and contact requests</li>"));
    }
}
