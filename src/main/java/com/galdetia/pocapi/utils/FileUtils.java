/*
 * Recursive helpers over a directory tree: one empties a directory but keeps it, the other adds up
 * file sizes and formats the total with the context from ContextHelper.
 */
package com.galdetia.pocapi.utils;

import android.text.format.Formatter;

import com.galdetia.pocapi.log.ContextHelper;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything inside the directory and keeps the directory.
     */
    public static boolean deleteAllInDir(String dirPath) {
        File dir = new File(dirPath);
        // listFiles gives null when the path is not a readable directory; the result is then true
        // only if something exists there, e.g. true for a plain file and false for a missing path.
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.exists();
        }
        boolean ok = true;
        for (File file : files) {
            // The &= keeps the loop going after a failure so every entry is tried, and the result
            // is false if any top-level delete failed.
            ok &= deleteFile(file);
        }
        return ok;
    }

    private static boolean deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children's results are ignored, but a child left behind makes the parent's
                // delete fail, so the failure still shows in the return.
                deleteFile(f);
            }
        }
        return file.delete();
    }

    /**
     * The size of everything in the directory, formatted for display (for example "1.2 MB").
     */
    public static String getDirSize(String dirPath) {
        return Formatter.formatFileSize(ContextHelper.get().context(), getDirLength(new File(dirPath)));
    }

    private static long getDirLength(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            // A plain file counts its own length; a missing path counts 0.
            return dir.isFile() ? dir.length() : 0;
        }
        long len = 0;
        for (File file : files) {
            len += file.isDirectory() ? getDirLength(file) : file.length();
        }
        return len;
    }
}
