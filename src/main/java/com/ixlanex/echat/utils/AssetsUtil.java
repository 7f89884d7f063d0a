/*
 * Copies an asset into the app's files directory, overwriting any file of that name, and loadLib
 * then loads the copy as a native library with System.load. Copy failures are logged at info level
 * and load failures at error level, and both return false.
 */
package com.ixlanex.echat.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * assets 文件拷贝到应用 files 目录；库文件拷贝后加载
 */
public class AssetsUtil {

    private static final String TAG = "AssetsUtil";

    /**
     * @return false 表示 assets 中没有该库或加载失败，由调用方改用系统库
     */
    public static boolean loadLib(Context context, String assetPath, String soName) {
        // When the asset cannot be opened, the method returns here, so a copy left in the files
        // directory is not loaded.
        if (!copyToFileDir(context, assetPath, soName)) {
            return false;
        }
        try {
            System.load(new File(context.getFilesDir(), soName).getAbsolutePath());
            return true;
        } catch (Throwable e) {
            EChatLog.e(TAG, "load " + soName + " error: " + e.getMessage());
            return false;
        }
    }

    public static boolean copyToFileDir(Context context, String assetPath, String fileName) {
        // The asset is opened first, so a missing asset never creates or truncates the target.
        // Both streams close on exit.
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            byte[] buf = new byte[8192];
            int n;
            // Stops at end of stream, where read returns -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            EChatLog.i(TAG, "copy " + assetPath + ": " + e.getMessage());
            return false;
        }
    }
}
