/*
 * Gson model of the configuration answer; the JSON name result maps to the int and data to a
 * nested Config.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getconfig: result 0 means success, data holds the configuration.
 */
public class Result {

    @SerializedName(value = "result")
    @Expose
    private int result = -1;

    @SerializedName(value = "data")
    @Expose
    private Config data;

    public Result() {
    }

    public Result(int result, Config data) {
        this.result = result;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public Config getData() {
        return data;
    }
}
