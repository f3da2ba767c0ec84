/*
 * Gson model of the configuration payload; the JSON names interval and piece map to the two int
 * fields.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The collection server's configuration: upload interval in seconds (or a sentinel) and the piece
 * size in units of five events.
 */
public class Config {

    @SerializedName(value = "interval")
    @Expose
    private int interval;

    @SerializedName(value = "piece")
    @Expose
    private int pieceSize;

    /**
     * Gson can build the object through this constructor, and fields missing from the JSON then
     * stay 0.
     */
    public Config() {
    }

    public Config(int interval, int pieceSize) {
        this.interval = interval;
        this.pieceSize = pieceSize;
    }

    public int getInterval() {
        return interval;
    }

    public int getPieceSize() {
        return pieceSize;
    }

    @Override
    public String toString() {
        return "Config{" +
                "interval=" + interval +
                ", pieceSize=" + pieceSize +
                '}';
    }
}
