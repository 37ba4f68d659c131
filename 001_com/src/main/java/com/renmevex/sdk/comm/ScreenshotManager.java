package com.renmevex.sdk.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.android.uptek.screenshot.ScreenShot;
import com.zalrelio.screencap.SurfaceControlShot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenshotManager {
	private Context context;
	private ByteArrayOutputStream baos;
	private DataOutputStream outputStream;
	private int screenWidth;
	private int screenHeight;
	private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
	public static final int SCREENSHOT_PORT = 5056;

	public ScreenshotManager(Context argContext) {
		super();
		context = argContext;
		screenWidth = ScreenManager.getInstance(context).getScreenWidth();
		screenHeight = ScreenManager.getInstance(context).getScreenHeight();
	}

	public ScreenshotManager(Context argContext, int argScreenWidth,
			int argScreenHeight) {
		super();
		context = argContext;
		screenWidth = argScreenWidth;
		screenHeight = argScreenHeight;
	}

	private Bitmap getScreenShot() {
		Bitmap bitmap = null;
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
				bitmap = SurfaceControlShot.getScreenShotBitmap(screenWidth,
						screenHeight);
			} else {
				bitmap = ScreenShot.getScreenShot(screenWidth, screenHeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public void sendScreenshot(final String argIpAddress) {
		fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Socket socket = new Socket();
				try {
					// a phone that does not answer fails the connect instead of holding the worker
					socket.connect(
							new InetSocketAddress(argIpAddress,
									SCREENSHOT_PORT), 5000);
					socket.setSendBufferSize(1048576);
					socket.setTcpNoDelay(true);
					baos = new ByteArrayOutputStream();
					Bitmap bitmap = getScreenShot();
					if (bitmap != null) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
						outputStream = new DataOutputStream(
								socket.getOutputStream());
						outputStream.write(baos.toByteArray());
						outputStream.flush();
						bitmap.recycle();
						outputStream.close();
						baos.close();
						socket.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
