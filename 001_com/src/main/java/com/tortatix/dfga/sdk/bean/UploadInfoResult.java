/*
 * Gson model of an upload answer with a single field, which callers read through getResult.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of an upload: result 0 means the server took the events.
 */
public class UploadInfoResult {

    // Not 0 until an answer sets it, so a blank result never counts as success.
    @SerializedName(value = "result")
    @Expose
    private int result = -1;

    /**
     * Gson can build the object through this constructor, so the -1 default survives an answer
     * with no result field.
     */
    public UploadInfoResult() {
    }

    public UploadInfoResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
