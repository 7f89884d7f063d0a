/*
 * Drives RequestManager of the upgrade SDK against AppCenterServer on the loopback server. One
 * test uploads an APK, expects the version check to offer it and downloads it, then waits for the
 * download broadcast. The other uploads a config zip, checks for it and unzips it into the config
 * folder. The listener callbacks run on other threads, so each completes a CompletableFuture that
 * the test thread waits on with a 10-second timeout. A timeout throws TimeoutException, and a
 * failure callback surfaces as an ExecutionException.
 */
package com.ixlanex.upgrade.okhttp;

import android.app.Application;
import android.content.Intent;

import com.ixlanex.upgrade.Api.Api;
import com.ixlanex.upgrade.Api.UpgradeSDKInitializer;
import com.ixlanex.upgrade.model.VersionUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ixlanex.upgrade.model.ConfigVersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.AppCenterServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    @Test
    public void offersUploadedApkAndDownloadsItMd5Checked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is set up with the bare Application from @Config before the server routes are
        // installed and any request is made.
        UpgradeSDKInitializer.initialize(app);
        AppCenterServer.install();
        byte[] apk = "PK\3\4 apk 2.0.0.1".getBytes("UTF-8");
        AppCenterServer.putApk(app.getPackageName(), "2.0.0.1", "2", apk);
        // The download is written into Api.downLoadFilePath, so the folder is created first.
        new File(Api.downLoadFilePath).mkdirs();

        CompletableFuture<VersionUpgradeInfo> check = new CompletableFuture<>();
        RequestManager.getInstance().requestVersionUpdate(AppCenterServer.ipPort(), "1001", "T19", "m",
                "s", "maker", "brand", new RequestManager.OnVersionUpgradeListener() {
                    @Override
                    public void onVersionRequestSuccess(VersionUpgradeInfo data) {
                        check.complete(data);
                    }

                    @Override
                    public void onVersionRequestFail(String error) {
                        // Wrapping the server's message in an AssertionError lets get() fail with
                        // that message as the cause.
                        check.completeExceptionally(new AssertionError(error));
                    }
                });
        VersionUpgradeInfo info = check.get(10, TimeUnit.SECONDS);
        assertEquals("true", info.getSuccess());
        assertEquals("2", info.getData().getUpdateWay());

        CompletableFuture<String> download = new CompletableFuture<>();
        // download takes no file id, so it depends on running after the successful check above.
        RequestManager.getInstance().download(AppCenterServer.ipPort(), new RequestManager.OnDownloadListener() {
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                download.complete(filePath);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                download.completeExceptionally(e);
            }
        });
        File file = new File(download.get(10, TimeUnit.SECONDS));
        assertEquals(new File(Api.downLoadFilePath, "galdetia.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // the broadcast follows onDownloadSuccess on the download thread
        for (int i = 0; i < 100 && shadowOf(app).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(RequestManager.ACTION_APK_DOWNLOAD_BROADCAST, sent.getAction());
    }

    @Test
    public void downloadsCloudConfigAndUnzipsItIntoTheConfigFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpgradeSDKInitializer.initialize(app);
        AppCenterServer.install();
        // Builds the config zip in memory with one entry. Closing the ZipOutputStream in
        // try-with-resources finishes the archive before toByteArray reads it.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("Ixlanex/galdetia.ini"));
            zos.write("[account]\nheartbeat_4G=30\n".getBytes("UTF-8"));
        }
        // The server's config route compares no versions; it answers success whenever the sign
        // matches and a config is stored. Version "7" is only checked as echoed back.
        AppCenterServer.putConfig(app.getPackageName(), "7", zip.toByteArray());
        new File(Api.downLoadFilePath).mkdirs();
        File ini = new File(Api.configUnZipFolderPath, "galdetia.ini");
        // The ini file is deleted first, so the wait below cannot pass on a file left by an
        // earlier run.
        ini.delete();

        CompletableFuture<ConfigVersionInfo> check = new CompletableFuture<>();
        RequestManager.getInstance().requestConfigUpgrade(AppCenterServer.ipPort(), app.getPackageName(), "6",
                "1001", new RequestManager.onConfigVersionListener() {
                    @Override
                    public void onConfigVersionSuccess(ConfigVersionInfo data) {
                        check.complete(data);
                    }

                    @Override
                    public void onConfigVersionFail(String error) {
                        check.completeExceptionally(new AssertionError(error));
                    }
                });
        assertEquals("7", check.get(10, TimeUnit.SECONDS).getData().getVersionNum());

        // what PocUpgradeSDKReceiver does on "com.galdetia.interphone"
        RequestManager.getInstance().downConfigFile();
        // The unzip finishes on another thread; it is polled for up to 100 × 100 ms = 10 s until
        // the file has content.
        for (int i = 0; i < 100 && ini.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(ini.exists());
        assertEquals("[account]\nheartbeat_4G=30\n", new String(Files.readAllBytes(ini.toPath()), "UTF-8"));
    }
}
