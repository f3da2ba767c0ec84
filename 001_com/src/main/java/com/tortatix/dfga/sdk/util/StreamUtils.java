/*
 * Drains an InputStream into memory and decodes the bytes as one string.
 */
package com.tortatix.dfga.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Reads the stream to its end, closes it and decodes it with the given charset.
     */
    public static String readString(InputStream inputStream, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end; each partial read appends just its n bytes from the
            // 4096-byte buffer.
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closed even when reading fails. Decoding happens afterwards, so a bad charset name
            // throws UnsupportedEncodingException after the close.
            inputStream.close();
        }
        return out.toString(charsetName);
    }
}
