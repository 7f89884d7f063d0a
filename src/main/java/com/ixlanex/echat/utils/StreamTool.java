/*
 * Reads an input stream to its end into a byte array through a 4096-byte buffer. The caller keeps
 * the stream and must close it.
 */
package com.ixlanex.echat.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {

    /**
     * 读出流中全部数据（不关闭流）
     */
    public static byte[] stream2Byte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Only -1 ends the loop, and a zero-length read continues.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
