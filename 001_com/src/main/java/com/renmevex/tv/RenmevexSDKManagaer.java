/*
 * Single entry point that wires the SDK parts to the app's configuration. initSDK loads ConfigInfo
 * and sets the log debug mode; the other init methods pass listeners and data to DeviceManager,
 * ManipulationManager and MonitorManager. initSDK must be called before initManipulationSDK, which
 * reads configInfo. The manipulation manager is static and created only once per process, so later
 * calls with other listeners or key maps have no effect.
 */
package com.renmevex.tv;

import android.content.Context;

import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.device.IDeviceCallbackListener;
import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.sdk.manipulation.IManipulationCallbackListener;
import com.renmevex.sdk.manipulation.ManipulationManager;
import com.renmevex.sdk.monitor.IMonitorCallbackListener;
import com.renmevex.sdk.monitor.MonitorManager;
import com.renmevex.tv.config.ConfigInfo;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.config.ScreenInfo;

import java.util.List;
import java.util.Map;

public class RenmevexSDKManagaer {
	private static RenmevexSDKManagaer instance;
	/**
	 * Holds the context from the first getInstance call; contexts passed on later calls are
	 * ignored.
	 */
	private Context context;
	/**
	 * Static, so it outlives the instance and keeps a second manager from being started.
	 */
	private static ManipulationManager manipulationManager;
	private ConfigInfo configInfo;

	private RenmevexSDKManagaer(Context argContext) {
		context = argContext;
	}

	/**
	 * get Class instance
	 * 
	 * @param argContext
	 * @return
	 */
	public static RenmevexSDKManagaer getInstance(Context argContext) {
		if (instance == null) {
			instance = new RenmevexSDKManagaer(argContext);
		}
		return instance;
	}

	/**
	 * initialization SDK
	 */
	public void initSDK() {
		configInfo = ConfigManager.getInstance(context).getConfigInfo();
		LogUtils.debug(configInfo.isDebug());
	}

	/**
	 * initialization Device SDK
	 * 
	 * @param argDeviceCallbackListener
	 * @param argData
	 */
	public void initDeviceSDK(IDeviceCallbackListener argDeviceCallbackListener, byte[] argData) {
		DeviceManager.getInstance(context).setDeviceCallbackListener(argDeviceCallbackListener);
		DeviceManager.getInstance(context).setData(argData);
	}

	/**
	 * initialization Manipulation SDK
	 * 
	 * @param argManipulationCallbackListener
	 * @param argKeyMap
	 */
	public void initManipulationSDK(IManipulationCallbackListener argManipulationCallbackListener, Map<Integer, Integer> argKeyMap) {
		if (manipulationManager == null) {
			// Without screen info the manager is built from the context and ports alone; otherwise
			// the configured width, height and density are passed as well.
			ScreenInfo screenInfo = configInfo.getScreenInfo();
			if(screenInfo==null){
				manipulationManager = new ManipulationManager(context,argManipulationCallbackListener,configInfo.getPortInfo());
			}else{
				manipulationManager = new ManipulationManager(context, screenInfo.getWidth(), screenInfo.getHeight(), screenInfo.getDensity(), configInfo.getPortInfo(),argManipulationCallbackListener);
			}
			// Rotation and driver type are set before run starts the manager; the touch icon and
			// key map are applied after it.
			manipulationManager.setRotationTag(configInfo.isRotation());
			manipulationManager.setDriverType(configInfo.getTouchType());
			manipulationManager.run();
			manipulationManager.setTouchIconVisibility(configInfo.isTouchIconVisibility());
			// A null or empty key map leaves setKeyMap uncalled.
			if (argKeyMap != null && !argKeyMap.isEmpty()) {
				manipulationManager.setKeyMap(argKeyMap);
			}
		}
	}

	/**
	 * initialization Monitor SDK
	 * 
	 * @param argIMonitorCallbackListener
	 * @param argDataList
	 */
	public void initMonitorSDK(IMonitorCallbackListener argIMonitorCallbackListener, List<String> argDataList) {
		// Monitoring starts only with a listener and at least one list entry; otherwise the call
		// does nothing.
		if (argIMonitorCallbackListener != null && argDataList != null && !argDataList.isEmpty()) {
			// The data list is set on the class before the instance is fetched and started.
			MonitorManager.setMonitorData(argDataList);
			MonitorManager.getInstance(context, argIMonitorCallbackListener).startMonitor();
		}
	}
}
