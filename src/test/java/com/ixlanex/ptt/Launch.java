package com.ixlanex.ptt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.UpgradeUtils;

import host.AppCenterServer;
import host.PocApiServer;
import host.UpgradeCheckServer;

/**
 * The start: brings up the stand-ins of stubs/ on loopback, lets Robolectric create the Application
 * from the manifest and start the launcher activity, runs the program for a few seconds, prints the
 * screen it shows and writes target/screen.png. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Screens.engine();
        // The servers must be up before their addresses are written into the app's settings below.
        AppCenterServer.install();
        PocApiServer.install();
        UpgradeCheckServer.install();
        // the app's server settings point at the loopback server
        StoreHelper.get().putString("Upgrade_IP", AppCenterServer.ipPort());
        AppStore.setString(UpgradeUtils.KEY_UPGRADE_URL, UpgradeCheckServer.url());

        Screens screens = new Screens();
        screens.launch();
        // 5000 ms in 100 ms steps; returns the most recently started activity that has not
        // finished.
        Activity top = screens.run(5000);

        View root = top.getWindow().getDecorView();
        System.out.println("Screen: " + top.getClass().getName());
        for (String text : Screens.texts(root)) {
            System.out.println("  " + text);
        }
        // The decor view can be 0 by 0, and createBitmap rejects a zero size, so 1 is the floor
        // for each side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getPath());
    }
}
