/*
 * Runs one file download on a shared fixed pool and waits a bounded time for the result, turning a
 * timeout or a malformed URL into false. The single instance is built eagerly in the static block,
 * so every caller shares the same three worker threads and unbounded queue. Each request becomes a
 * GmaxFileDownloadRunnable, and its Boolean result is passed back to the caller.
 */
package com.solreria.stereo3d;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GmaxFileDownLoader {
	private static GmaxFileDownLoader sInstance = null;

	// Creates a thread pool manager
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	private static int NUMBER_OF_CORES = 3;
	private static final int KEEP_ALIVE_TIME = 1;
	private final BlockingQueue<Runnable> mDownloadQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * Core and maximum sizes are equal, so the pool never grows past three threads; extra tasks
	 * wait in the unbounded queue, and that waiting time counts against the caller's timeout.
	 */
	private ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES,
			KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mDownloadQueue);

	private static final int TIME_OUT = 3000;

	static {
		sInstance = new GmaxFileDownLoader();
	}

	public static GmaxFileDownLoader getInstance() {
		return sInstance;
	}

	private GmaxFileDownLoader() {

	}

	/**
	 * 下载GmaxE文件
	 * 
	 * @param durl
	 *            ：GmaxE 的下载地址
	 * @param gamePackageName
	 *            ：游戏包名，用作GmaxE的文件名
	 * @param fileDir
	 *            ：GmaxE 的存放目录
	 *            Notice:GmaxE的文件名命名规则：packageName.gmaxE
	 */
	public boolean startDownloadgmaxfile(String durl, String gamePackageName, String fileDir) throws InterruptedException,
			ExecutionException {
		boolean returnvalue;
		URL url = null;
		Future<Boolean> future = null;
		try {
			url = new URL(durl);

			future = mThreadPoolExecutor.submit(new GmaxFileDownloadRunnable(url, gamePackageName, fileDir));
			// Blocks the calling thread for up to TIME_OUT milliseconds. An exception thrown
			// inside the task surfaces here as ExecutionException, which is passed on to the
			// caller.
			returnvalue = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			e.printStackTrace();
			// 超时即失败，取消下载，不让它之后再写入文件
			future.cancel(true);
			return false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		}

		Log.i("GmaxStereoGame", "GmaxFileDownLoader-startDownloadgmaxfile-returnvalue=" + returnvalue);
		Log.i("GmaxStereoGame", "GmaxFileDownLoader-startDownloadgmaxfile-end");
		return returnvalue;
	}
}
