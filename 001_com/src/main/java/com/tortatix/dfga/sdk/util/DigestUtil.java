/*
 * Turns text into a lower-case hex digest of its UTF-8 bytes. digest fixes MD5, and hex is
 * package-private so SignUtils can use it with SHA-1.
 */
package com.tortatix.dfga.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Event tokens: the lower-case hex MD5 of the token input.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(String text) {
        return hex("MD5", text);
    }

    /**
     * Lower-case hex digest of the UTF-8 bytes of text.
     */
    static String hex(String algorithm, String text) {
        try {
            // Java platforms must provide MD5 and SHA-1, so the catch only matters for other
            // algorithm names.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble first, masked with 0xF against sign extension. Byte -1 (0xFF) gives
                // ff and 0x0A gives 0a, so the length stays fixed: 32 characters for MD5 and 40
                // for SHA-1.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
