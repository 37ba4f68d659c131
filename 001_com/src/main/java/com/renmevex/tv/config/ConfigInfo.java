/*
 * Holds the settings read from the bundled config.json; ConfigManager.parseConfigJSONString fills
 * each field and caches one instance. Fields whose keys are optional get their defaults from the
 * parser, not from this class. A field with no default stays at Java's default when its key is
 * absent: null for screenInfo, installInfo, remote and whiteApplicationList, and false or 0
 * otherwise. The parser always sets portInfo, even when there is no "ports" key.
 */
package com.renmevex.tv.config;

import com.renmevex.sdk.manipulation.PortInfo;

import java.util.List;

public class ConfigInfo {
    private boolean debug;
    private String brand;
    private String key;
    /**
     * Read from the "channeclId" key, or "" when the key is absent. ConfigManager.saveConfigs
     * copies it to the "ChannelId" preference, but only while that preference is still empty.
     */
    private String channeclId;
    private String rankingId;
    /**
     * Set to "001" by the parser when the config has no "priorityId" key.
     */
    private String priorityId;
    private String updateUrl;
    private String wsUrl;
    /**
     * Stays null when the config has no "screenInfo" object, so callers must check for null.
     */
    private ScreenInfo screenInfo;

    /**
     * Set from the "touchType" key, or 1 when that key is absent.
     */
    private int touchType;
    private boolean touchIconVisibility;

    private InstallInfo installInfo;

    /**
     * Has no default: it is only assigned when "remote" is present and is null otherwise.
     */
    private String remote;
    private boolean isRotation;
    private boolean isYunOS;

    private boolean autoDeleteApkFile;
    private boolean monitor;

    /**
     * Never null after parsing, because a missing "ports" object becomes an empty PortInfo.
     */
    private PortInfo portInfo;

    //白名单
    private List<String> whiteApplicationList;

    public List<String> getWhiteApplicationList() {
        return whiteApplicationList;
    }

    public void setWhiteApplicationList(List<String> whiteApplicationList) {
        this.whiteApplicationList = whiteApplicationList;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getChanneclId() {
        return channeclId;
    }

    public void setChanneclId(String channeclId) {
        this.channeclId = channeclId;
    }

    public String getRankingId() {
        return rankingId;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
    }

    public int getTouchType() {
        return touchType;
    }

    public void setTouchType(int touchType) {
        this.touchType = touchType;
    }

    public boolean isTouchIconVisibility() {
        return touchIconVisibility;
    }

    public void setTouchIconVisibility(boolean touchIconVisibility) {
        this.touchIconVisibility = touchIconVisibility;
    }

    public InstallInfo getInstallInfo() {
        return installInfo;
    }

    public void setInstallInfo(InstallInfo installInfo) {
        this.installInfo = installInfo;
    }

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public boolean isRotation() {
        return isRotation;
    }

    public void setRotation(boolean isRotation) {
        this.isRotation = isRotation;
    }

    public boolean isAutoDeleteApkFile() {
        return autoDeleteApkFile;
    }

    public void setAutoDeleteApkFile(boolean autoDeleteApkFile) {
        this.autoDeleteApkFile = autoDeleteApkFile;
    }

    public boolean isYunOS() {
        return isYunOS;
    }

    public void setYunOS(boolean isYunOS) {
        this.isYunOS = isYunOS;
    }

    public boolean isMonitor() {
        return monitor;
    }

    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }


    public PortInfo getPortInfo() {
        return portInfo;
    }

    public void setPortInfo(PortInfo portInfo) {
        this.portInfo = portInfo;
    }

    /**
     * Covers fields only up to installInfo, so remote, the rotation, YunOS, delete and monitor
     * flags, portInfo and the whitelist do not show in log output.
     */
    @Override
    public String toString() {
        return "ConfigInfo [debug=" + debug + ", brand=" + brand + ", key=" + key + ", channeclId=" + channeclId + ", rankingId=" + rankingId + ", priorityId=" + priorityId
                + ", updateUrl=" + updateUrl + ", wsUrl=" + wsUrl + ", screenInfo=" + screenInfo + ", touchType="
                + touchType + ", touchIconVisibility=" + touchIconVisibility + ", installInfo=" + installInfo + "]";
    }
}
