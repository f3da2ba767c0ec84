/*
 * Describes one tracked event with its task, app, session and context values, stored as an ORMLite
 * row and written by Gson under short keys. Extra data arrives as a HashMap and is flattened by
 * setHintHashMap into the hint string, which is the form that is persisted and exposed. The map
 * itself lives only on the in-memory instance. Downloader sends lists of these together with a
 * DeviceInfo.
 */
package com.tortatix.dfga.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dfga.sdk.util.MapJsonUtils;

import java.util.HashMap;

@SuppressWarnings({"WeakerAccess", "StringConcatenationMissingWhitespace", "FieldCanBeLocal"})
public class Event {

    public static final String ID = "id";

    // Assigned by the database on insert; without @Expose it is left out whenever Gson is built to
    // require that annotation.
    @DatabaseField(generatedId = true, columnName = ID)
    private int id;
    @DatabaseField(columnName = "taskId")
    @SerializedName(value = "tid")
    @Expose
    private String taskId;
    @DatabaseField(columnName = "appId")
    @SerializedName(value = "aid")
    @Expose
    private String appId;
    @DatabaseField(columnName = "taskVersion")
    @SerializedName(value = "tvn")
    @Expose
    private String taskVersion;
    @DatabaseField(columnName = "sessionId")
    @SerializedName(value = "snid")
    @Expose
    private String sessionId;

    @DatabaseField(columnName = "eventKey")
    @SerializedName(value = "k")
    @Expose
    private String eventKey;

    @DatabaseField(columnName = "channel")
    @SerializedName(value = "chn")
    @Expose
    private String channel;

    @DatabaseField(columnName = "timestamp")
    @SerializedName(value = "ts")
    @Expose
    private String timestamp;

    @DatabaseField(columnName = "token")
    @SerializedName(value = "to")
    @Expose
    private String token;

    @DatabaseField(columnName = "battery")
    @SerializedName(value = "batt")
    @Expose
    private String battery;

    @DatabaseField(columnName = "location")
    @SerializedName(value = "loc")
    @Expose
    private String location;
    // JSON text of the extra data; setHintHashMap sets it to {} for a null or empty map, so after
    // that call it is never null.
    @DatabaseField(columnName = "hint")
    @SerializedName(value = "hint")
    @Expose
    private String hint;

    @DatabaseField(columnName = "type")
    @SerializedName(value = "typ")
    @Expose
    private String type;

    @DatabaseField(columnName = "netw")
    @SerializedName(value = "netw")
    @Expose
    private String netw;

    // Neither a database column nor exposed to Gson, so it exists only on the instance that
    // received it; an Event loaded from the database has hint filled and this field null.
    private HashMap hintHashMap;

    public Event() {
    }


    // type and netw are not parameters, so callers set them afterwards with the chaining setters;
    // the map is routed through setHintHashMap so that hint is derived from it.
    public Event(String taskId, String appId,
                 String taskVersion, String sessionId,
                 String eventKey, String channel,
                 String timestamp, String token, String battery,
                 String location, HashMap hashMap) {
        this.taskId = taskId;
        this.appId = appId;
        this.taskVersion = taskVersion;
        this.sessionId = sessionId;
        this.eventKey = eventKey;
        this.channel = channel;
        this.timestamp = timestamp;
        this.token = token;
        this.battery = battery;
        this.location = location;
        setHintHashMap(hashMap);
    }

    public String getAppId() {
        return appId;
    }

    public String getBattery() {
        return battery;
    }

    public String getChannel() {
        return channel;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getHint() {
        return hint;
    }

    public HashMap getHintHashMap() {
        return hintHashMap;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getNetw() {
        return netw;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    // Sets the string directly and leaves hintHashMap unchanged, so after this call the string and
    // the map can disagree.
    public void setHint(String hint) {
        this.hint = hint;
    }

    // Resets hint to {} first so that a null or empty map never leaves an earlier hint behind. For
    // example, a map with one entry makes hint the MapJsonUtils JSON of that entry, while an empty
    // map is stored but hint stays {}.
    public void setHintHashMap(HashMap hashMap) {
        hint = "{}";
        hintHashMap = hashMap;
        if (null != hashMap && hashMap.size() > 0) {
            hint = MapJsonUtils.toJson(hashMap);
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    // setNetw and setType return this, allowing new Event(...).setType(t).setNetw(n).
    public Event setNetw(String netw) {
        this.netw = netw;
        return this;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Event setType(String type) {
        this.type = type;
        return this;
    }

    // Prints id and the raw map as well as hint, so both forms of the extra data appear when the
    // event is logged.
    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", taskId='" + taskId + '\'' +
                ", appId='" + appId + '\'' +
                ", taskVersion='" + taskVersion + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", channel='" + channel + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", token='" + token + '\'' +
                ", battery='" + battery + '\'' +
                ", location='" + location + '\'' +
                ", hint='" + hint + '\'' +
                ", type='" + type + '\'' +
                ", netw='" + netw + '\'' +
                ", hintHashMap=" + hintHashMap +
                '}';
    }
}
