/*
 * Checks the self-upgrade path from the settings tab against UpgradeCheckServer. The server offers
 * version 99 as ptt-99.apk. Clicking the upgrade entry shows the "apk" dialog, and confirming it
 * downloads the file and ends with an install intent for that file.
 */
package com.ixlanex.ptt.ui.touch;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.UpgradeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.UpgradeCheckServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Screens.engine();
        UpgradeCheckServer.install();
        byte[] apk = "new version of the app".getBytes("UTF-8");
        UpgradeCheckServer.offer(99, "ptt-99.apk", apk);
        // The upgrade URL setting is pointed at the local server before any screen starts, so the
        // check made from settings goes there and not to a real host.
        AppStore.setString(UpgradeUtils.KEY_UPGRADE_URL, UpgradeCheckServer.url());

        Screens screens = new Screens();
        MainActivity main = (MainActivity) screens.login("alice", "alice123");
        main.showTab(2);
        Fragment settings = main.getCurrentFragment();
        settings.getView().findViewById(R.string.settings_upgrade).performClick();
        // The check runs while the screens advance; the dialog is only looked up afterwards, by
        // its fragment tag "apk".
        screens.run(1000);
        DialogFragment dialog = (DialogFragment) settings.getFragmentManager().findFragmentByTag("apk");
        TextView tip = (TextView) dialog.getView().findViewById(R.id.tip);
        assertEquals("A new version is available", tip.getText().toString());
        // The query has to report the running version as 1, which is below the offered 99; that is
        // why the server offers the new file.
        assertTrue(UpgradeCheckServer.lastQuery().contains("Version=1"));

        dialog.getView().findViewById(R.id.ok).performClick();
        screens.run(2000);
        assertEquals("Download finished, install now?", tip.getText().toString());
        // The newest intent in screens.others is taken as the install request; its MIME type marks
        // it as an APK install.
        Intent install = screens.others.get(screens.others.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path must name the downloaded file, whose bytes have to equal exactly
        // what the server offered.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
