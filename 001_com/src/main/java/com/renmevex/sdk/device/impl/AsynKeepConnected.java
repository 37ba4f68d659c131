/*
 * Sends one fixed heartbeat message to a device on a single-thread schedule, and reports a timeout
 * once too many beats pass without a reset. start builds the message once and schedules it every
 * argPeriod seconds. Each tick bumps the shared counter, and resetTime sets it back to zero. stop
 * shuts the executor down, so a later start creates a fresh one, but it leaves the counter as it
 * was.
 */
package com.renmevex.sdk.device.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.device.DeviceInfo;
import com.renmevex.sdk.socket.SendDataManager;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 保持连接接口
 * 
 */
public class AsynKeepConnected {
	/**
	 * This is the tick count at which the timeout fires. With argPeriod 1, the ticks at 0 to 9
	 * seconds send ten beats, and the tick at 10 seconds reports the timeout if resetTime was
	 * never called.
	 */
	private static final int TIMEOUT = 10;
	private ScheduledExecutorService runScheduledThreadPool;
	// 计时线程累加，接收线程清零
	private final AtomicInteger time = new AtomicInteger();

	@SuppressWarnings("static-access")
	public void start(final Context argContext, final DeviceInfo argDeviceInfo, final long argPeriod,
			final PrivateDeviceCallbackListener argCallbackListener)
			throws SocketException, PackageManager.NameNotFoundException {
		if (runScheduledThreadPool == null || runScheduledThreadPool.isShutdown()) {
			runScheduledThreadPool = Executors.newScheduledThreadPool(1);
		}
		final DeviceMessageInfo tempBean = AsynReceiveDeviceMessage.getDeviceMessage(argContext,
				argDeviceInfo.getIpAddress(), Constant.OPCODE_ALIVE, 0, "".getBytes());
		runScheduledThreadPool.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
				// Once the limit is reached the counter stops growing, so the timeout callback
				// repeats on every later tick until resetTime or stop is called.
				if (time.get() >= TIMEOUT) {
					argCallbackListener.onDeviceTimeoutConnected(argDeviceInfo);
				} else {
					try {
						// The counter goes up before the send, so a send that throws still counts
						// toward the timeout.
						time.incrementAndGet();
						SendDataManager.getInstance().sendMessage(tempBean.toString().getBytes(),
								argDeviceInfo.getIpAddress(), Constant.OPCODE_SEARCH_REPLY_PORT);
						LogUtils.dataLog("AsynKeepConnected send " + time);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}, 0, argPeriod, TimeUnit.SECONDS);
	}

	public void resetTime() {
		LogUtils.dataLog("AsynKeepConnected resetTime...");
		time.set(0);
	}

	public void stop() {
		LogUtils.dataLog("AsynKeepConnected stop...");
		if (runScheduledThreadPool != null && !runScheduledThreadPool.isShutdown()) {
			runScheduledThreadPool.shutdown();
			runScheduledThreadPool = null;
		}
	}

}
