/*
 * Computes MD5 digests as lowercase hex, either of a string's UTF-8 bytes or of a file read in 8
 * KB chunks; both ways get a fresh MessageDigest from md5() and pass the 16-byte result through
 * hex(), which yields 32 characters.
 */
package com.ixlanex.upgrade.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 (小写十六进制)
 */
public class Md5Utils {

    public static String hash(String text) {
        MessageDigest digest = md5();
        try {
            return hex(digest.digest(text.getBytes("UTF-8")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件的MD5，文件不可读时返回null
     */
    public static String getFileMd5(String dir, String fileName) {
        MessageDigest digest = md5();
        byte[] buf = new byte[8192];
        int len;
        try (InputStream is = new FileInputStream(new File(dir, fileName))) {
            while ((len = is.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
        } catch (IOException e) {
            // Any failure to open or read, including a missing file, gives null instead of a
            // partial digest.
            return null;
        }
        return hex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0..255, so byte -1 prints as ff, and
            // %02x pads 10 to 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
