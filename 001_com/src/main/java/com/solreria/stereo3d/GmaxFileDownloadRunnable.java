/*
 * Downloads one URL into fileDir under the package name plus ".gmaxE", then copies the result into
 * the backup directory. The bytes go into a ".part" file first, and that file is renamed into
 * place only after the stream ends with no interrupt pending. A task cancelled late therefore does
 * not replace the earlier file. Every failure is logged and returned as false rather than thrown.
 */
package com.solreria.stereo3d;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class GmaxFileDownloadRunnable implements Callable<Boolean> {
	URL mURL;
	String mFilePath;
	String gamePackageName;
	String fileDir;

	public GmaxFileDownloadRunnable(URL url, String gamePackageName, String fileDir) {
		this.mURL = url;
		this.gamePackageName = gamePackageName;
		this.fileDir = fileDir;
		// fileDir is joined without a separator, so it must end with one: "/sdcard/g/" and "com.x"
		// give "/sdcard/g/com.x.gmaxE".
		mFilePath = fileDir + gamePackageName + ".gmaxE";
	}

	private static void changeAuthority(String filePath) {
		try {
			// Starts chmod as a separate process without waiting for it or reading its exit
			// status; a failure to start it is only logged.
			String[] command = { "chmod", "777", filePath };
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Boolean call() {
		Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-start");
		// Moves the current Thread into the background
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		InputStream byteStream = null;
		HttpURLConnection httpConn = null;
		FileOutputStream fos = null;
		try {
			// If the task is cancelled before any connection opens, the InterruptedException lands
			// in the generic catch and the task returns false.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			// 连接
			httpConn = (HttpURLConnection) mURL.openConnection();
			
			//设置超时时间，否则连接超时时可能死等
			httpConn.setConnectTimeout(2000);
			httpConn.setReadTimeout(2000);
			
			// getContentLength is -1 when the server gives no length, so only an explicit zero
			// stops the download here; an unknown length still downloads.
			if (httpConn.getContentLength() == 0) {// 内容为空，返回false
				return false;
			}
			// 获取到文件信息
			byteStream = httpConn.getInputStream();
			
			int bufSize = 4096;// 内容长度可能未知(-1)或很大，缓冲区用固定大小
			File fileGmaxEDir = new File(fileDir);
			if (!fileGmaxEDir.exists()) {
				fileGmaxEDir.mkdirs();
			}
			Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-fileGmaxEDir=" + fileGmaxEDir.getPath());
			File fileGmaxE = new File(mFilePath);
			Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-fileGmaxE=" + fileGmaxE.getPath());
			// 先写入临时文件，下载完整后再改名，中断的下载不会留在正式路径上
			File filePart = new File(mFilePath + ".part");
			fos = new FileOutputStream(filePart);
			int len = 0;
			byte[] buf = new byte[bufSize];
			while ((len = byteStream.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			// 完成所有下载操作，现在可以实在地关闭连接
			httpConn.disconnect();
			byteStream.close();
			fos.close();
			fos.flush();
			// Thread.interrupted also clears the flag. An interrupt from the downloader's
			// cancel(true) after its timeout stops the task here, before the rename.
			if (Thread.interrupted()) {// 超时后已取消的下载不覆盖正式文件
				throw new InterruptedException();
			}
			filePart.renameTo(fileGmaxE);
			changeAuthority(mFilePath);// 改GmaxE访问权限
			File backupFile = new File(UtilResources.GMAX_BACKUP);
			Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-backupFile=" + backupFile.getPath());
			if (!backupFile.exists()) {
				backupFile.mkdirs();
			}
			// The splash screen restores from this backup copy when the main file is missing.
			UtilResources.backupGmaxE(fileGmaxE, UtilResources.GMAX_BACKUP + gamePackageName + ".gmaxE");// 备份该gmaxE
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		} finally {
			// 出错时也关闭文件、输入流和连接
			try {
				if (fos != null) {
					fos.close();
				}
				if (byteStream != null) {
					byteStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-end");
		return true;
	}

}
