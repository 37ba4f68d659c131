package com.renmevex.sdk.monitor;

import android.app.ActivityManager;
import android.content.Context;

import com.renmevex.sdk.comm.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏监控: one thread polls the app in front; a monitored package coming to the front gives
 * onOpen, leaving it (or leaving the list) gives onClose, once per change.
 */
public class MonitorManager {
	private static final long PERIOD = 1000;
	private static MonitorManager monitorManager;
	private static volatile List<String> monitorList = new ArrayList<String>();
	private Context context;
	private IMonitorCallbackListener callbackListener;
	private Thread monitorThread;
	private String curPackageName = "";

	private MonitorManager(Context argContext) {
		context = argContext;
	}

	/**
	 * The list may come before or after startMonitor; the next poll uses it.
	 */
	public static void setMonitorData(List<String> argList) {
		monitorList = argList;
	}

	/**
	 * One instance; each call sets the listener.
	 */
	public static synchronized MonitorManager getInstance(Context argContext, IMonitorCallbackListener argListener) {
		if (monitorManager == null) {
			monitorManager = new MonitorManager(argContext);
		}
		monitorManager.callbackListener = argListener;
		return monitorManager;
	}

	/**
	 * Starts the polling thread; later calls leave the running one.
	 */
	public synchronized void startMonitor() {
		if (monitorThread == null) {
			monitorThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							check();
							Thread.sleep(PERIOD);
						} catch (InterruptedException e) {
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, "MonitorManager");
			monitorThread.setDaemon(true);
			monitorThread.start();
		}
	}

	private void check() {
		String topPackageName = getTopPackageName();
		String packageName = monitorList.contains(topPackageName) ? topPackageName : "";
		if (!packageName.equals(curPackageName)) {
			LogUtils.log("[Monitor] " + curPackageName + " -> " + packageName);
			if (!curPackageName.isEmpty()) {
				callbackListener.onClose(curPackageName);
			}
			curPackageName = packageName;
			if (!packageName.isEmpty()) {
				callbackListener.onOpen(packageName);
			}
		}
	}

	private String getTopPackageName() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			return tasks.get(0).topActivity.getPackageName();
		}
		return "";
	}
}
