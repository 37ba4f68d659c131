/*
 * Describes the device as a set of strings plus the total memory.
 * RenmevexWebService.registerMachineWebService converts it to JSON with
 * JSONParserUtils.coverModelToJSONObject and posts that JSON as the "dataList" form parameter. Any
 * field left unset goes into that JSON at its default value.
 */
package com.renmevex.tv.device.register;

public class MachineBean {
    private String argManufacturer;
    /**
     * The only field with an initial value: it starts as "", while the other strings start as
     * null.
     */
    private String mac_id = "";
    private String uid;
    private String argDeviceModel;
    private String argDeviceTag;
    private String argSystemVersion;
    private String argDeviceBrand;
    private String argTvVersion;
    private String argCalberioType;
    private String argCPUHardware;
    /**
     * A long, unlike the other fields, so it is the one numeric value in the serialized device
     * record.
     */
    private long argTotalMemory;

    /**
     * Set through its own setter, like every other field. The toString output leaves it out.
     */
    private String language;

    public String getArgManufacturer() {
        return argManufacturer;
    }

    public void setArgManufacturer(String argManufacturer) {
        this.argManufacturer = argManufacturer;
    }

    public String getMac_id() {
        return mac_id;
    }

    public void setMac_id(String mac_id) {
        this.mac_id = mac_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getArgDeviceModel() {
        return argDeviceModel;
    }

    public void setArgDeviceModel(String argDeviceModel) {
        this.argDeviceModel = argDeviceModel;
    }

    public String getArgDeviceTag() {
        return argDeviceTag;
    }

    public void setArgDeviceTag(String argDeviceTag) {
        this.argDeviceTag = argDeviceTag;
    }

    public String getArgSystemVersion() {
        return argSystemVersion;
    }

    public void setArgSystemVersion(String argSystemVersion) {
        this.argSystemVersion = argSystemVersion;
    }

    public String getArgDeviceBrand() {
        return argDeviceBrand;
    }

    public void setArgDeviceBrand(String argDeviceBrand) {
        this.argDeviceBrand = argDeviceBrand;
    }

    public String getArgTvVersion() {
        return argTvVersion;
    }

    public void setArgTvVersion(String argTvVersion) {
        this.argTvVersion = argTvVersion;
    }

    public String getArgCalberioType() {
        return argCalberioType;
    }

    public void setArgCalberioType(String argCalberioType) {
        this.argCalberioType = argCalberioType;
    }

    public String getArgCPUHardware() {
        return argCPUHardware;
    }

    public void setArgCPUHardware(String argCPUHardware) {
        this.argCPUHardware = argCPUHardware;
    }

    public long getArgTotalMemory() {
        return argTotalMemory;
    }

    public void setArgTotalMemory(long argTotalMemory) {
        this.argTotalMemory = argTotalMemory;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Lists every field except language.
     */
    @Override
    public String toString() {
        return "MachineBean [argManufacturer=" + argManufacturer + ", mac_id=" + mac_id + ", uid=" + uid + ", argDeviceModel=" + argDeviceModel + ", argDeviceTag=" + argDeviceTag
                + ", argSystemVersion=" + argSystemVersion + ", argDeviceBrand=" + argDeviceBrand + ", argTvVersion=" + argTvVersion + ", argCalberioType=" + argCalberioType
                + ", argCPUHardware=" + argCPUHardware + ", argTotalMemory=" + argTotalMemory + "]";
    }
}
