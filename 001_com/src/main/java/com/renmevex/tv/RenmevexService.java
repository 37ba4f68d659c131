/*
 * Long-running foreground service that brings up the SDK and app features each time it is started.
 * onStartCommand calls init, which loads config and registers device info. init also sets up the
 * device, manipulation and monitor parts, registers the broadcast receiver, prepares StereoGame
 * and requests a self update. The service then moves to the foreground with a shared notification.
 * START_REDELIVER_INTENT plus the restart in onDestroy bring the service back after it stops, and
 * each bind gets a new RenmevexBinderImpl.
 */
package com.renmevex.tv;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.renmevex.data.GCDTVAgent;
import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.tv.aidl.RenmevexBinderImpl;
import com.renmevex.tv.broadcast.RenmevexBroadcastReceiver;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.impl.DeviceCallbackListenerImpl;
import com.renmevex.tv.impl.ManipulationCallbackListenerimpl;
import com.renmevex.tv.impl.MonitorCallbackListenerimpl;
import com.renmevex.tv.update.UpdateCallbackListenerImpl;
import com.renmevex.tv.update.UpdateManager;
import com.renmevex.tv.utils.RenmevexDataUtils;
import com.renmevex.tv.utils.SystemUtils;
import com.solreria.stereo3d.StereoGame;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RenmevexService extends Service {
	public static final String CLASS_NAME="com.renmevex.tv.RenmevexService";
	/**
	 * Static and built only once, so every later start reuses the PendingIntent made from the
	 * first intent.
	 */
	private static Notification notification;

	private RenmevexSDKManagaer renmevexSDKManagaer;
	private RenmevexBroadcastReceiver renmevexBroadcastReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.log("RenmevexService onCreate...");
		GCDTVAgent.onResume(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.log("RenmevexService onStartCommand...");
		// init runs on every start command; null checks in the callees keep the manipulation
		// manager and the receiver from being created twice.
		init();
		// 0 is no notification id for a foreground service
		startForeground(1, getNotification(intent));
		// After the process is killed, the system restarts the service and delivers the last
		// intent again.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Builds the notification shown while the service runs.
	 * @param intent
	 * @return
	 */
	private Notification getNotification(final Intent intent) {
		if (notification == null) {
			notification = new Notification(R.drawable.ic_launcher,
					"Renmevex Server", System.currentTimeMillis());
			// Tapping the notification sends that start intent to this service again.
			PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
			notification.setLatestEventInfo(this,
					"Renmevex Server", "Renmevex Server is Running", pintent);
		}
		return notification;
	}

	/**
	 * init
	 */
	private void init(){
		renmevexSDKManagaer = RenmevexSDKManagaer.getInstance(getApplicationContext());
		renmevexSDKManagaer.initSDK();
		SystemUtils.registerDeviceInfo(getApplicationContext());
		initDeviceSDK();
		initManipulationSDK();
		initMonitorSDK();
		registerBroadcastReceiver();
		StereoGame.getInstance().prepare(getApplicationContext());
		// The update URL comes from the config, and results go to UpdateCallbackListenerImpl.
		UpdateManager.getInstance().selfUpdate(getApplicationContext(), ConfigManager.getInstance(getApplicationContext()).getConfigInfo().getUpdateUrl(), new UpdateCallbackListenerImpl(getApplicationContext()));
	}

	/**
	 * init Device SDK
	 */
	private void initDeviceSDK() {
		try {
			// The machine information is serialised with toString and sent as default-charset
			// bytes; a JSONException skips device setup but init continues.
			byte[] data = SystemUtils.getMachineInformation(
					getApplicationContext()).toString().getBytes();
			renmevexSDKManagaer.initDeviceSDK(DeviceCallbackListenerImpl
					.getInstance(getApplicationContext()), data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * init Manipulation SDK
	 */
	private void initManipulationSDK() {
		// remote holds comma-separated pairs split on a bar, e.g. 19|21,20|22 gives the map
		// {19=21, 20=22}.
		String remote = ConfigManager.getInstance(getApplicationContext()).getConfigInfo().getRemote();
		if (remote != null && !remote.isEmpty()) {
			String[] temps = remote.split(",");
			// LinkedHashMap keeps the pairs in config order; a repeated key keeps its last value.
			Map<Integer, Integer> keyMap = new LinkedHashMap<Integer, Integer>();
			for (String s : temps) {
				String[] keyStrings = s.split("\\|");
				// A pair without a bar or with a non-number throws here, which is not caught and
				// stops init.
				keyMap.put(Integer.parseInt(keyStrings[0]), Integer.parseInt(keyStrings[1]));
			}
			renmevexSDKManagaer.initManipulationSDK(ManipulationCallbackListenerimpl.getInstance(getApplicationContext()), keyMap);
		} else {
			renmevexSDKManagaer.initManipulationSDK(ManipulationCallbackListenerimpl.getInstance(getApplicationContext()), null);
		}
	}

	/**
	 * init Monitor SDK
	 */
	private void initMonitorSDK() {
		// Set up only when the config enables monitoring; a read or parse error leaves monitoring
		// off.
		if (ConfigManager.getInstance(getApplicationContext()).getConfigInfo().isMonitor()) {
			try {
				List<String> monitorList = RenmevexDataUtils.getInstance(getApplicationContext()).getMonitorGameList();
				renmevexSDKManagaer.initMonitorSDK(MonitorCallbackListenerimpl.getInstance(getApplicationContext()), monitorList);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		LogUtils.log("Renmevex Service onDestroy...");
		unregisterBroadcastReceiver();
		// Starting itself again means a stopped service is brought back immediately.
		Intent intent = new Intent(this,RenmevexService.class);
		startService(intent);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new RenmevexBinderImpl(getApplicationContext());
	}

	/**
	 * register BroadcastReceiver
	 */
	private void registerBroadcastReceiver(){
		try {
			// The null check stops repeated start commands from registering a second receiver;
			// unregister clears the field so a restarted instance registers again.
			if(renmevexBroadcastReceiver ==null){
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.renmevex.game.open");
				intentFilter.addAction("com.renmevex.game.play");
				intentFilter.addAction("com.renmevex.game.download");
				intentFilter.addAction("com.renmevex.game.install");
				intentFilter.addAction("com.zalrelio.InputMethodshow");
				intentFilter.addAction("com.device.connect.flag");
				intentFilter.addAction("com.renmevex.getinfo.channelId.flag");
				intentFilter.addAction("com.renmevex.getinfo.key.flag");
				renmevexBroadcastReceiver = new RenmevexBroadcastReceiver();
				registerReceiver(renmevexBroadcastReceiver, intentFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * unregister BroadcastReceiver
	 */
	private void unregisterBroadcastReceiver(){
		try {
			// If the receiver was never registered, the exception is printed and ignored.
			unregisterReceiver(renmevexBroadcastReceiver);
			renmevexBroadcastReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
