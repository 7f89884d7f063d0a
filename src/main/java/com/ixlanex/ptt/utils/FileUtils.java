/*
 * Tells whether a path is non-empty and names an existing file or directory; null or empty gives
 * false.
 */
package com.ixlanex.ptt.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具。
 */
public class FileUtils {

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
