/*
 * Compresses a string's UTF-8 bytes into an in-memory gzip stream, returning either the bytes or
 * just their count.
 */
package com.tortatix.dfga.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of upload bodies (UTF-8).
 */
public final class GzipUtils {

    private GzipUtils() {
    }

    /**
     * @return the gzipped bytes, or null when compressing fails
     */
    public static byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
            // close finishes deflating and writes the gzip trailer, which must happen before the
            // buffer is read.
            gzip.close();
        } catch (IOException e) {
            // Errors are logged at error level, which always prints.
            Logger.e("GzipUtils", "gzip error: " + e);
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Length of gzip(text), 0 when compressing fails.
     */
    public static int gzippedLength(String text) {
        byte[] bytes = gzip(text);
        // Even empty text compresses to 20 bytes of header, deflate end and trailer, so 0 only
        // ever means failure.
        return bytes == null ? 0 : bytes.length;
    }
}
