/*
 * Mutable holder for one update offer. It only stores values and does no parsing or comparison of
 * its own.
 */
package com.renmevex.inputmethod.update;

/**
 * The update XML's entries: version name, versionCode, APK address and description.
 */
public class InputmethodUpdateEntity {
	private String apkVersion;
	/**
	 * Stays 0 when never set; apkVersion, apkUrl and apkDesc stay null.
	 */
	private int versioncode;
	private String apkUrl;
	private String apkDesc;

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getApkDesc() {
		return apkDesc;
	}

	public void setApkDesc(String apkDesc) {
		this.apkDesc = apkDesc;
	}
}
