package com.renmevex.sdk.download;

import android.content.Context;

import com.renmevex.sdk.comm.PreferencesUtils;

import java.io.File;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts downloads, each on its own DownloadThread, to getApkFilePath(context, packageName).
 * Failure codes are those of Android's DownloadManager (1000-1010).
 */
public class DownloadsManager {
	public static final int ERROR_UNKNOWN = 1000;
	public static final int ERROR_FILE_ERROR = 1001;
	public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
	public static final int ERROR_HTTP_DATA_ERROR = 1004;
	public static final int ERROR_TOO_MANY_REDIRECTS = 1005;
	public static final int ERROR_INSUFFICIENT_SPACE = 1006;
	public static final int ERROR_DEVICE_NOT_FOUND = 1007;
	public static final int ERROR_FILE_URL_NOT_FOUND = 1010;

	private static DownloadsManager instance;
	private Context context;
	private long lastDownloadId;
	private Map<Long, DownloadThread> downloads = new LinkedHashMap<Long, DownloadThread>();

	private DownloadsManager(Context argContext) {
		context = argContext;
	}

	public static synchronized DownloadsManager getInstance(Context argContext) {
		if (instance == null) {
			instance = new DownloadsManager(argContext.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the download's id at once, or -1 (nothing reported) when the URL is not an http or
	 * https address.
	 */
	public synchronized long startDownload(String argUrl, String argPackageName, IDownloadCallbackListener argListener) {
		try {
			URI uri = new URI(argUrl);
			if (uri.getHost() == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
				return -1;
			}
		} catch (Exception e) {
			return -1;
		}
		for (Iterator<DownloadThread> it = downloads.values().iterator(); it.hasNext();) {
			if (!it.next().isAlive()) {
				it.remove();
			}
		}
		long downloadId = ++lastDownloadId;
		DownloadThread thread = new DownloadThread(context, downloadId, argUrl, argPackageName,
				getApkFilePath(context, argPackageName), argListener);
		downloads.put(downloadId, thread);
		thread.start();
		return downloadId;
	}

	/**
	 * Cancels the download with this id; 0 cancels the download running now (the last started).
	 */
	public synchronized void cancelDownload(long argDownloadId) {
		DownloadThread target = null;
		for (DownloadThread thread : downloads.values()) {
			if (thread.isAlive() && (argDownloadId == 0 || thread.getDownloadId() == argDownloadId)) {
				target = thread;
			}
		}
		if (target != null) {
			target.cancel();
		}
	}

	/**
	 * The DownLoadPath preference that registration stores, else the app's "download" folder.
	 */
	public static String getDownloadPath(Context argContext) {
		String path = PreferencesUtils.getString(argContext, "DownLoadPath");
		if (path.isEmpty()) {
			File folder = argContext.getExternalFilesDir("download");
			path = (folder != null ? folder : new File(argContext.getFilesDir(), "download")).getAbsolutePath();
		}
		return path;
	}

	public static String getApkFilePath(Context argContext, String argPackageName) {
		return getDownloadPath(argContext) + "/" + argPackageName + ".apk";
	}
}
