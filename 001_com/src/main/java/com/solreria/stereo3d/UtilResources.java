package com.solreria.stereo3d;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilResources {

	// gmaxE 文件的下载地址，文件名为 包名.gmaxE
	public static final String GMAX_URL = "http://gmax.solreria.example/gmaxE/";
	// gmaxE 文件的存放目录，立体驱动从这里读取
	public static final String GMAX_DIR = Environment.getExternalStorageDirectory().getPath() + "/gmax/";
	// gmaxE 文件的备份目录
	public static final String GMAX_BACKUP = Environment.getExternalStorageDirectory().getPath() + "/gmax_backup/";

	/**
	 * 把 gmaxE 文件复制到 argPath（备份或从备份恢复）
	 */
	public static void backupGmaxE(File argFile, String argPath) {
		byte[] buf = new byte[4096];
		int len;
		try (InputStream in = new FileInputStream(argFile); OutputStream out = new FileOutputStream(argPath)) {
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			Log.e("GmaxStereoGame", "UtilResources-backupGmaxE-" + argPath, e);
		}
	}
}
