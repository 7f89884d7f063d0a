/*
 * Computes MD5 digests as lowercase hex strings for a text, a file, or the fixed config file on
 * external storage. Any failure, or a missing file, gives an empty string instead of an exception.
 */
package com.ixlanex.echat.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Utils {

    public static String getMD5(String text) {
        try {
            // The text is hashed as UTF-8 bytes. A null text throws inside the try and also
            // returns an empty string.
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文件的 MD5，文件不存在时为空串
     */
    public static String getFileMd5(String dir, String fileName) {
        File file = new File(dir, fileName);
        // A directory or a missing path fails isFile.
        if (!file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 配置文件 Ixlanex/galdetia.ini 的 MD5
     */
    public static String getConfigFileMd5() {
        // Looks in the Ixlanex folder under the external storage root.
        return getFileMd5(Environment.getExternalStorageDirectory().getPath() + File.separator + "Ixlanex", "galdetia.ini");
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff maps a signed byte to 0–255, and %02x pads it to two digits: byte
            // -1 becomes ff and byte 10 becomes 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
