package com.renmevex.tv.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the TV is on.
 */
public class WifiUtil {
	private WifiManager wifiManager;

	public WifiUtil(Context argContext) {
		wifiManager = (WifiManager) argContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The current network's name, without the quotes the platform puts around it; "" with none.
	 */
	public String getSSID() {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		String ssid = info.getSSID();
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
