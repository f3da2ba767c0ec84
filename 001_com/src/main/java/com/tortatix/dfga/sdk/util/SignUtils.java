/*
 * sign hashes text the caller has already assembled and returns DigestUtil.hex's 40-character
 * lower-case SHA-1.
 */
package com.tortatix.dfga.sdk.util;

/**
 * Upload signatures: the lower-case hex SHA-1 of ts + PRIVATE_KEY + body length, sent in the key
 * header.
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String sign(String text) {
        return DigestUtil.hex("SHA-1", text);
    }
}
