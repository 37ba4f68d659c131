package com.renmevex.tv.game;

import com.litesuits.orm.db.annotation.PrimaryKey;

/**
 * A game in the history database, one row per package.
 */
public class GameBean {
	@PrimaryKey
	private String packageName;
	private String name;
	private String versionName;
	private String versionCode;
	private long date;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "GameBean [packageName=" + packageName + ", name=" + name + ", versionName=" + versionName
				+ ", versionCode=" + versionCode + ", date=" + date + "]";
	}
}
