/*
 * Compile-time values shared across the SDK: the token salt and signing key, defaults and bounds
 * for the upload interval and batch size, the stored-event cap, and two negative intervals with
 * special meanings. Nothing here is computed at run time.
 */
package com.tortatix.dfga.sdk.init;

/**
 * SDK-wide constants: token and signing secrets, upload interval and batch limits.
 */
public final class SdkConstants {

    /**
     * Appended to the token input of every event before DigestUtil.digest.
     */
    public static final String TOKEN_SALT = "dfga_4e1f7c2a";

    /**
     * Shared with the collection server; HttpConnection signs ts + PRIVATE_KEY + body length.
     */
    public static final String PRIVATE_KEY = "dfga_9b3d51e8c0a6";

    /**
     * Upload interval in seconds, used until a configuration is stored.
     */
    public static final int DEFAULT_INTERVAL_TIME = 60;
    /**
     * Configured intervals in seconds run from 10 up to 24 * 60 * 60 = 86400, one day.
     */
    public static final int MIN_INTERVAL_TIME = 10;
    public static final int MAX_INTERVAL_TIME = 24 * 60 * 60;

    /**
     * Events per upload batch; setUpdatePiece stores five times the configured value.
     */
    public static final int DEFAULT_PIECE = 50;
    /**
     * Lower and upper bounds for the configured batch size.
     */
    public static final int MIN_PIECE = 5;
    public static final int MAX_PIECE = 500;

    /**
     * Above this many stored events EventSizeTask trims the table.
     */
    public static final int MAX_EVENT_SIZE = 500;

    /**
     * The two intervals setIntervalTime stores outside the min-max range, the sentinels; no
     * NetCorrect event is saved under either. This one stops uploading and deletes the stored
     * events.
     */
    public static final int INTERVAL_CLEAR = -1;
    /**
     * Stop uploading and keep the stored events.
     */
    public static final int INTERVAL_STOP = -2;

    /**
     * Holds constants only; never instantiated.
     */
    private SdkConstants() {
    }
}
