package com.renmevex.tv.update;

/**
 * 升级信息: the update XML's version, APK address and description.
 */
public class RenmeVexUpdateInfo {
	private String apkVersion;
	private String apkUrl;
	private String apkDesc;

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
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
