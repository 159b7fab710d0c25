/*
 * closeQuietly closes anything Closeable and swallows its IOException. convertStreamToString
 * drains an InputStream into memory in 8 KB chunks and then decodes it. The input is closed in the
 * finally block, even when reading fails.
 */
package com.lm.components.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads the whole stream as UTF-8 text; null on a read error. */
    public static String convertStreamToString(InputStream in) {
        if (in == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            // read returns -1 only at end of stream, and each chunk writes just the n bytes it
            // read.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
