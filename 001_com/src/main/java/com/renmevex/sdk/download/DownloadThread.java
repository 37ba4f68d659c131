package com.renmevex.sdk.download;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.RedirectException;
import org.apache.http.client.methods.HttpGet;

/**
 * One download: the file is written next to its target as ".tmp" and renamed when complete.
 * Reports status 0 at start, then 1 and success, -1 and a failure code, or -4 when cancelled.
 * The failure code is named by the step that failed: the folder 1007, the free space 1006, the
 * server's answer 1010 (404) or 1002, the transfer 1004 (1010 for an unknown host, 1005 for too
 * many redirects), the local file 1001.
 */
class DownloadThread extends Thread {
	private Context context;
	private long downloadId;
	private String url;
	private String packageName;
	private String filePath;
	private IDownloadCallbackListener listener;
	private volatile boolean cancelled;
	private HttpGet request;

	DownloadThread(Context argContext, long argDownloadId, String argUrl, String argPackageName, String argFilePath,
			IDownloadCallbackListener argListener) {
		context = argContext;
		downloadId = argDownloadId;
		url = argUrl;
		packageName = argPackageName;
		filePath = argFilePath;
		listener = argListener;
		request = new HttpGet(argUrl);
	}

	long getDownloadId() {
		return downloadId;
	}

	void cancel() {
		cancelled = true;
		request.abort();
	}

	@Override
	public void run() {
		listener.onStatusChange(packageName, downloadId, 0);
		File file = new File(filePath);
		File tempFile = new File(filePath + ".tmp");
		AndroidHttpClient client = AndroidHttpClient.newInstance("Renmevex", context);
		int statusCode = -1;
		int errorCode = DownloadsManager.ERROR_DEVICE_NOT_FOUND;
		String errorMessage = "";
		OutputStream out = null;
		try {
			File folder = file.getParentFile();
			if (!folder.isDirectory() && !folder.mkdirs()) {
				throw new IOException("no folder " + folder);
			}
			errorCode = DownloadsManager.ERROR_HTTP_DATA_ERROR;
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				errorCode = status == HttpStatus.SC_NOT_FOUND ? DownloadsManager.ERROR_FILE_URL_NOT_FOUND : DownloadsManager.ERROR_UNHANDLED_HTTP_CODE;
				throw new IOException("HTTP " + status + " " + url);
			}
			HttpEntity entity = response.getEntity();
			int totalSize = (int) entity.getContentLength();
			if (totalSize > folder.getUsableSpace()) {
				errorCode = DownloadsManager.ERROR_INSUFFICIENT_SPACE;
				throw new IOException("no space for " + totalSize + " bytes");
			}
			InputStream in = entity.getContent();
			errorCode = DownloadsManager.ERROR_FILE_ERROR;
			out = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8192];
			int farSize = 0;
			int percent = -1;
			while (!cancelled) {
				errorCode = DownloadsManager.ERROR_HTTP_DATA_ERROR;
				int count = in.read(buffer);
				if (count == -1) {
					break;
				}
				errorCode = DownloadsManager.ERROR_FILE_ERROR;
				out.write(buffer, 0, count);
				farSize += count;
				int newPercent = totalSize > 0 ? (int) (farSize * 100L / totalSize) : 0;
				if (newPercent != percent) {
					percent = newPercent;
					listener.onDownloadSizeChange(packageName, downloadId, farSize, totalSize, percent);
				}
			}
			errorCode = DownloadsManager.ERROR_FILE_ERROR;
			out.close();
			if (!cancelled) {
				if (!tempFile.renameTo(file)) {
					throw new IOException("cannot write " + file);
				}
				statusCode = 1;
			}
		} catch (Exception e) {
			if (e instanceof UnknownHostException) {
				errorCode = DownloadsManager.ERROR_FILE_URL_NOT_FOUND;
			} else if (e instanceof ClientProtocolException && e.getCause() instanceof RedirectException) {
				errorCode = DownloadsManager.ERROR_TOO_MANY_REDIRECTS;
			} else if (!(e instanceof IOException)) {
				errorCode = DownloadsManager.ERROR_UNKNOWN;
			}
			errorMessage = e.toString();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			tempFile.delete();
			client.close();
		}
		if (statusCode == 1) {
			listener.onStatusChange(packageName, downloadId, 1);
			listener.onDownloadSuccess(packageName, downloadId, filePath);
		} else if (cancelled) {
			listener.onStatusChange(packageName, downloadId, -4);
		} else {
			listener.onStatusChange(packageName, downloadId, -1);
			listener.onDownloadFailure(packageName, downloadId, errorCode, errorMessage);
		}
	}
}
