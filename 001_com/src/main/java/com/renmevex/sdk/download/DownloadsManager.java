package com.renmevex.sdk.download;

import android.content.Context;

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

	public static String getDownloadPath(Context argContext) {
		throw missing();
	}

	public static String getApkFilePath(Context argContext, String argPackageName) {
		throw missing();
	}
}
