package com.renmevex.sdk.monitor;

import android.content.Context;

import java.util.List;

// placeholder until issue 7 lands: the calls that the service's start makes do nothing
public class MonitorManager {

	public static void setMonitorData(List<String> argList) {
	}

	public static MonitorManager getInstance(Context argContext, IMonitorCallbackListener argListener) {
		return new MonitorManager();
	}

	public void startMonitor() {
	}
}
