package com.renmevex.sdk.download;

/**
 * What DownloadsManager reports of a download.
 */
public interface IDownloadCallbackListener {

	/** 0 started, 1 finished, -1 failed, -4 cancelled. */
	void onStatusChange(String argPackageName, long argDownloadID, int argStatusCode);

	void onDownloadSizeChange(String argPackageName, long argDownloadID, int argFarSize, int argTotalSize, int argNotiPercent);

	void onDownloadSuccess(String argPackageName, long argDownloadID, String argFilePath);

	void onDownloadFailure(String argPackageName, long argDownloadID, int argErrorCode, String argErrorMsg);
}
