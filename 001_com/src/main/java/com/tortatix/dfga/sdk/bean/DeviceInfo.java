/*
 * Holds one snapshot of device and environment attributes as plain strings, and serves both as an
 * ORMLite table row and as a Gson object. Each field has two separate names: a database column
 * from @DatabaseField and a short JSON key from @SerializedName. Only @Expose fields take part
 * when Gson is built to require that annotation. The class does no validation or parsing: values
 * go in through the full constructor or the setters and come back out through the getters.
 * Downloader logs its toString output and wraps it with a list of events for upload.
 */
package com.tortatix.dfga.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "StringConcatenationMissingWhitespace"})
public class DeviceInfo {

    // Column name of the primary key, kept as a constant so queries can name the column without
    // repeating the literal; it must stay equal to the columnName on id.
    public static final String ID = "id";

    // The database assigns this value on insert because generatedId is true; without @Expose, Gson
    // built to require that annotation neither writes nor reads it, and the class has no getter or
    // setter for it.
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    // Every attribute field below follows one pattern: the Java name, the column name and the JSON
    // key are independent. Renaming a field changes none of the stored or sent names, but editing
    // a columnName needs a matching schema change, and editing a SerializedName value changes the
    // JSON the server receives.
    @SerializedName(value = "sdk")
    @Expose
    @DatabaseField(columnName = "sdkVersion")
    private String sdkVersion;

    @SerializedName(value = "did")
    @Expose
    @DatabaseField(columnName = "deviceId")
    private String deviceId;

    @SerializedName(value = "dtp")
    @Expose
    @DatabaseField(columnName = "deviceType")
    private String deviceType;

    @SerializedName(value = "dmd")
    @Expose
    @DatabaseField(columnName = "deviceModel")
    private String deviceModel;

    @SerializedName(value = "dss")
    @Expose
    @DatabaseField(columnName = "deviceSys")
    private String deviceSys;

    @SerializedName(value = "dnm")
    @Expose
    @DatabaseField(columnName = "deviceName")
    private String deviceName;

    @SerializedName(value = "dc")
    @Expose
    @DatabaseField(columnName = "deviceCarrier")
    private String deviceCarrier;

    @SerializedName(value = "mac")
    @Expose
    @DatabaseField(columnName = "mac")
    private String mac;

    @SerializedName(value = "idfa")
    @Expose
    @DatabaseField(columnName = "idfa")
    private String idfa;

    @SerializedName(value = "vdid")
    @Expose
    @DatabaseField(columnName = "vendorId")
    private String vendorId;

    @SerializedName(value = "ip")
    @Expose
    @DatabaseField(columnName = "ip")
    private String ip;

    @SerializedName(value = "net")
    @Expose
    @DatabaseField(columnName = "net")
    private String net;

    @SerializedName(value = "os")
    @Expose
    @DatabaseField(columnName = "osType")
    private String osType;

    @SerializedName(value = "res")
    @Expose
    @DatabaseField(columnName = "resolution")
    private String resolution;

    @SerializedName(value = "ssid")
    @Expose
    @DatabaseField(columnName = "ssid")
    private String ssid;


    @SerializedName(value = "bsid")
    @Expose
    @DatabaseField(columnName = "bssid")
    private String bssid;

    // Memory and disk are kept as text like every other field, so their unit and format are
    // whatever the caller supplied; nothing here converts them.
    @SerializedName(value = "mmr")
    @Expose
    @DatabaseField(columnName = "memory")
    private String memory;


    @SerializedName(value = "disk")
    @Expose
    @DatabaseField(columnName = "disk")
    private String disk;

    // deviceTime is a String, not a number or date; its column uses an underscore name, as do
    // simOperatorCode, phoneNumber and mainBoard, so column-based queries must use these exact
    // spellings.
    @SerializedName(value = "dt")
    @Expose
    @DatabaseField(columnName = "device_time")
    private String deviceTime;

    @SerializedName(value = "cty")
    @Expose
    @DatabaseField(columnName = "country")
    private String country;

    @SerializedName(value = "soc")
    @Expose
    @DatabaseField(columnName = "sim_operator_code")
    private String simOperatorCode;

    @SerializedName(value = "lag")
    @Expose
    @DatabaseField(columnName = "language")
    private String language;

    @SerializedName(value = "phn")
    @Expose
    @DatabaseField(columnName = "phone_number")
    private String phoneNumber;

    @SerializedName(value = "mbd")
    @Expose
    @DatabaseField(columnName = "main_board")
    private String mainBoard;

    // No-argument constructor that ORMLite needs to build instances by reflection before filling
    // the columns; every field starts as null and id as 0.
    public DeviceInfo() {
    }


    // Assigns all 24 attributes positionally in field-declaration order and leaves id untouched;
    // every parameter is a String, so two swapped arguments compile without complaint and callers
    // must follow this exact order.
    public DeviceInfo(String sdkVersion, String deviceId, String deviceType,
                      String deviceModel, String deviceSys, String deviceName,
                      String deviceCarrier, String mac, String idfa,
                      String vendorId, String ip, String net,
                      String osType, String resolution, String ssid,
                      String bssid, String memory, String disk,
                      String deviceTime, String country, String simOperatorCode,
                      String language, String phoneNumber, String mainBoard) {
        this.sdkVersion = sdkVersion;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceModel = deviceModel;
        this.deviceSys = deviceSys;
        this.deviceName = deviceName;
        this.deviceCarrier = deviceCarrier;
        this.mac = mac;
        this.idfa = idfa;
        this.vendorId = vendorId;
        this.ip = ip;
        this.net = net;
        this.osType = osType;
        this.resolution = resolution;
        this.ssid = ssid;
        this.bssid = bssid;
        this.memory = memory;
        this.disk = disk;
        this.deviceTime = deviceTime;
        this.country = country;
        this.simOperatorCode = simOperatorCode;
        this.language = language;
        this.phoneNumber = phoneNumber;
        this.mainBoard = mainBoard;
    }

    // Getters return the stored reference unchanged, which is null for any field that neither the
    // full constructor nor a setter has filled.
    public String getBssid() {
        return bssid;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDisk() {
        return disk;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getIp() {
        return ip;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac() {
        return mac;
    }

    public String getMainBoard() {
        return mainBoard;
    }

    public String getMemory() {
        return memory;
    }

    public String getNet() {
        return net;
    }

    public String getOsType() {
        return osType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSimOperatorCode() {
        return simOperatorCode;
    }

    public String getSsid() {
        return ssid;
    }

    public String getVendorId() {
        return vendorId;
    }

    // Most setters return void, but setCountry, setDeviceTime, setLanguage, setMainBoard,
    // setPhoneNumber and setSimOperatorCode return this so those six can be chained; changing one
    // of these return types breaks any chained call site.
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    // For example, new DeviceInfo().setCountry(a).setLanguage(b) fills two fields in one
    // expression; a chain can only continue through the setters that return this.
    public DeviceInfo setCountry(String country) {
        this.country = country;
        return this;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public DeviceInfo setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
        return this;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public DeviceInfo setLanguage(String language) {
        this.language = language;
        return this;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public DeviceInfo setMainBoard(String mainBoard) {
        this.mainBoard = mainBoard;
        return this;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public DeviceInfo setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public DeviceInfo setSimOperatorCode(String simOperatorCode) {
        this.simOperatorCode = simOperatorCode;
        return this;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    // Lists every attribute except id with its value in quotes; a null field prints as the text
    // null inside the quotes, e.g. mac='null', so an unset value and the literal string "null"
    // look the same.
    @SuppressWarnings({"NullableProblems", "all"})
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceSys='" + deviceSys + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", mac='" + mac + '\'' +
                ", idfa='" + idfa + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", ip='" + ip + '\'' +
                ", net='" + net + '\'' +
                ", osType='" + osType + '\'' +
                ", resolution='" + resolution + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", memory='" + memory + '\'' +
                ", disk='" + disk + '\'' +
                ", deviceTime='" + deviceTime + '\'' +
                ", country='" + country + '\'' +
                ", simOperatorCode='" + simOperatorCode + '\'' +
                ", language='" + language + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", mainBoard='" + mainBoard + '\'' +
                '}';
    }
}
