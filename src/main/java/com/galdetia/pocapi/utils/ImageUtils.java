/*
 * Writes a Bitmap to a JPEG file, creating any missing parent directories first.
 */
package com.galdetia.pocapi.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static void saveBitmap2Jpg(Bitmap bitmap, String path, int quality) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            // If this fails, the FileOutputStream constructor below throws, and the IOException
            // reaches the caller.
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // quality is passed to compress, which takes 0 to 100; the finally closes the stream
            // even if compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
