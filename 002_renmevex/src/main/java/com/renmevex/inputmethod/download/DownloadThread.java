/*
 * Downloads the update APK described by an InputmethodUpdateEntity on a background thread and
 * reports the result through the caller's Handler. run calls download, which saves the entity's
 * APK URL under a fixed file name in the app's external downloads folder, or the internal files
 * folder if that is missing. It then checks that the archive's package name and signing
 * certificates match the installed app's. Message 2 carries the saved File on a match; message 3
 * reports every failure: a non-200 status, an exception or a mismatch. A null entity returns
 * without sending any message.
 */
package com.renmevex.inputmethod.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.http.AndroidHttpClient;
import android.os.Environment;
import android.os.Handler;

import com.renmevex.inputmethod.update.InputmethodUpdateEntity;
import com.renmevex.inputmethod.util.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class DownloadThread extends Thread {

	private Context mContext;
	private Handler mHandler;
	long lasttime = 0l;
	InputmethodUpdateEntity mInputmethodUpdateEntity;

	public DownloadThread(Context context, InputmethodUpdateEntity mInputEntity,
			Handler handler) {
		mContext = context;
		mHandler = handler;
		mInputmethodUpdateEntity = mInputEntity;
	}

	public void run() {
		download();
	}

	@SuppressLint("InlinedApi")
	private void download() {
		if (mInputmethodUpdateEntity == null) {
			return;
		}
		AndroidHttpClient androidHttpClient = AndroidHttpClient.newInstance(
				"AppDownloadManager", mContext);
		HttpGet request = new HttpGet(mInputmethodUpdateEntity.getApkUrl());

		File file = null;
		// The app-specific external downloads directory can be null when shared storage is
		// unavailable, so the internal files directory is used instead.
		file = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (file == null) {
			file = mContext.getFilesDir();
		}

		File localFile = new File(file.getAbsolutePath() + "/"
				+ Constants.FILENAME);
		// A file from an earlier run is deleted first because opening with "rw" does not truncate,
		// so a shorter new download would leave old trailing bytes.
		if (localFile.isFile()) {
			localFile.delete();
		}
		byte[] data = new byte[4096];
		int len;

		int currentBytes = 0;
		RandomAccessFile fos = null;
		try {
			HttpResponse response = androidHttpClient.execute(request);
			// Any status other than 200 is reported as a failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream inputStream = response.getEntity().getContent();
				fos = new RandomAccessFile(localFile, "rw");
				fos.seek(currentBytes);
				// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
				while ((len = inputStream.read(data)) != -1) {
					fos.write(data, 0, len);
				}
				fos.close();
				// Verification runs only after the whole body is written and the file is closed,
				// so the package manager parses the complete archive.
				if (hasMatchingSignature(localFile)) {
					// The receiving handler treats what 2 as success and casts obj back to File.
					mHandler.sendMessage(mHandler.obtainMessage(2, localFile));
				} else {
					localFile.delete();
					mHandler.sendEmptyMessage(3);
				}
				inputStream.close();
				fos.close();
			} else {
				mHandler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(3);
			e.printStackTrace();
		} finally {
			// Closing the client also closes the response stream; the file is closed on every path.
			androidHttpClient.close();
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the archive parses, declares this app's own package name, and has the
	 * same set of signing certificates as the installed app; HashSets make order and duplicates
	 * irrelevant. Example: installed {A} and archive {A} match, while installed {A} and archive
	 * {A, B} do not. Missing info, an empty signature array or NameNotFoundException all give
	 * false.
	 */
	private boolean hasMatchingSignature(File apkFile) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !mContext.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null
					|| installedInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
