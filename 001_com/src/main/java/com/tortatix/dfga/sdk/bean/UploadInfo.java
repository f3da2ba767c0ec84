/*
 * Pairs one DeviceInfo with a list of events, serialized as dev and evs. It stores the references
 * it is given and has no getters.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of an upload: the current device and a batch of events.
 */
public class UploadInfo {

    @SerializedName(value = "dev")
    @Expose
    private DeviceInfo deviceInfo;

    @SerializedName(value = "evs")
    @Expose
    private List<Event> events;

    public UploadInfo(DeviceInfo deviceInfo, List<Event> events) {
        this.deviceInfo = deviceInfo;
        this.events = events;
    }
}
