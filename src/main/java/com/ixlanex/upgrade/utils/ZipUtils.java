/*
 * Extracts each entry of a zip archive under an output directory and rejects any entry whose
 * resolved path leaves it; directory entries become folders and file entries are streamed out
 * through one shared 8 KB buffer.
 */
package com.ixlanex.upgrade.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压zip文件
 */
public class ZipUtils {

    /**
     * 把zipPath解压到outDir，保留压缩包里的目录结构
     */
    public static void UnZipFolder(String zipPath, String outDir) throws Exception {
        byte[] buf = new byte[8192];
        int len;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                String base = new File(outDir).getCanonicalPath();
                String target = file.getCanonicalPath();
                // Comparing canonical paths catches names such as ../x, and the appended separator
                // stops a sibling such as /out2 from passing as inside /out.
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new SecurityException("Zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file entry may come before its directory
                // entry, or have none.
                file.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, not of the archive, so the
                    // outer loop goes on to the next entry.
                    while ((len = zis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
        }
    }
}
