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
		mFilePath = fileDir + gamePackageName + ".gmaxE";
	}

	private static void changeAuthority(String filePath) {
		try {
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

		InputStream byteStream;
		try {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			// 连接
			HttpURLConnection httpConn = (HttpURLConnection) mURL.openConnection();
			
			//设置超时时间，否则连接超时时可能死等
			httpConn.setConnectTimeout(2000);
			httpConn.setReadTimeout(2000);
			
			if (httpConn.getContentLength() == 0) {// 内容为空，返回false
				return false;
			}
			// 获取到文件信息
			byteStream = httpConn.getInputStream();
			
			int bufSize = httpConn.getContentLength();
			File filed = new File(fileDir);
			if (!filed.exists()) {
				filed.mkdirs();
			}
			Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-filed=" + filed.getPath());
			File fileGmaxE = new File(mFilePath);
			Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-fileGmaxE=" + fileGmaxE.getPath());
			FileOutputStream fos = new FileOutputStream(fileGmaxE);
			int tmt = 0;
			byte[] buf = new byte[bufSize];
			while ((tmt = byteStream.read(buf)) != -1) {
				fos.write(buf, 0, tmt);
			}
			// 完成所有下载操作，现在可以实在地关闭连接
			httpConn.disconnect();
			byteStream.close();
			fos.close();
			fos.flush();
			changeAuthority(mFilePath);// 改GmaxE访问权限
			File backupFile = new File(UtilResources.GMAX_BACKUP);
			Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-backupFile=" + backupFile.getPath());
			if (!backupFile.exists()) {
				backupFile.mkdirs();
			}
			UtilResources.backupGmaxE(fileGmaxE, UtilResources.GMAX_BACKUP + gamePackageName + ".gmaxE");// 备份该gmaxE
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}

		Log.i("GmaxStereoGame", "GmaxFileDownloadRunnable-call-end");
		return true;
	}

}
