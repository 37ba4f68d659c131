/*
 * Plain holder for one app run's name, package, version and start and end times. It has no logic
 * of its own; ClientService.uploadAppLog hands it on to TVService for upload.
 */
package com.renmevex.data.entity;

import java.util.Date;

/**
 * One run of an app, uploaded by the app-log calls.
 */
public class AppInfo {
    private String appName;
    private String appPackage;
    private String appVersion;
    /**
     * Kept as Date objects; nothing here requires endTime to follow startTime, or either time to
     * be set.
     */
    private Date startTime;
    private Date endTime;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
