package com.renmevex.sdk.download;

import android.content.Context;

import com.renmevex.sdk.comm.PreferencesUtils;

public class DownloadsManager {

	private static UnsupportedOperationException missing() {
		return new UnsupportedOperationException("download manager");
	}

	public static DownloadsManager getInstance(Context argContext) {
		throw missing();
	}

	public long startDownload(String argUrl, String argPackageName, IDownloadCallbackListener argListener) {
		throw missing();
	}

	public void cancelDownload(long argDownloadId) {
		throw missing();
	}

	// the two paths only, until the download manager lands: the DownLoadPath preference, else an app folder
	public static String getDownloadPath(Context argContext) {
		String path = PreferencesUtils.getString(argContext, "DownLoadPath");
		return path.isEmpty() ? argContext.getFilesDir().getPath() : path;
	}

	public static String getApkFilePath(Context argContext, String argPackageName) {
		return getDownloadPath(argContext) + "/" + argPackageName + ".apk";
	}
}
