/*
 * Gathers device, network and package facts for registration and reporting, and launches or
 * force-stops other apps. registerDeviceInfo combines most helpers here (MAC address, stored UUID,
 * model, brand, OS and app versions, CPU hardware, total memory and language) into a MachineBean
 * and sends it to the configured web service. getMachineInformation builds a separate JSON summary
 * in which saved preferences override configured IDs. The package helpers scan installed packages,
 * and the kill methods reach the hidden forceStopPackage through reflection.
 */
package com.renmevex.tv.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.renmevex.data.GCDTVAgent;
import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.tv.config.ConfigInfo;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.device.register.RenmevexWebService;
import com.renmevex.tv.device.register.MachineBean;
import com.renmevex.tv.impl.MonitorCallbackListenerimpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils {

	/**
	 * Returns true only for an active network that is both available and connected. Any exception
	 * from the lookup yields false.
	 */
	public static boolean isNetworkAvailable(Context argContext) {
		boolean netStatus = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) argContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()
					&& activeNetworkInfo.isConnected()) {
				netStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netStatus;
	}

	/**
	 * Collects every non-loopback IPv4 address on all interfaces. None gives an empty string, and
	 * a single address is returned as is. With several, the first whose part before the last dot
	 * matches argIpAddress wins: argIpAddress a.b.c.5 selects a.b.c.20 over x.y.z.3. No match, or
	 * a failed interface listing, gives an empty string.
	 */
	public static String getLocalIpAddress(String argIpAddress) {

		List<String> ipAddressList = new ArrayList<String>();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {

				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {

					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						ipAddressList.add(inetAddress.getHostAddress()
								.toString());

					}
				}
			}

			if (ipAddressList.size() == 0) {
				return "";
			} else if (ipAddressList.size() == 1) {
				return ipAddressList.get(0);
			} else {
				// pick the local address on the same subnet as the given address
				for (String string : ipAddressList) {

					if ((argIpAddress.subSequence(0,
							argIpAddress.lastIndexOf('.'))).equals(string
							.subSequence(0, string.lastIndexOf('.')))) {
						return string;
					}

				}

			}

		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static String getLocalMacAddress(Context argContext) {
		WifiManager wifi = (WifiManager) argContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Falls back to a fixed placeholder string when the Wi-Fi service has no connection info.
		return info == null ? "00:00:00:00:00:00" : info.getMacAddress();
	}

	/**
	 * Builds model@lastOctet: model X and local address a.b.c.42 give "X@42". The model is cut to
	 * 20 characters only when its default-charset bytes exceed 20. An empty local address leaves
	 * just "X@".
	 */
	public static String getDisplayName(Context argContext, String argAddress)
			throws PackageManager.NameNotFoundException {

		String tempString = getLocalIpAddress(argAddress);

		String model = android.os.Build.MODEL;

		if (model.getBytes().length > 20) {
			model = model.substring(0, Math.min(20, model.length()));
		}

		tempString = tempString.substring(tempString.lastIndexOf('.') + 1);

		return model + "@" + tempString;
	}

	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceBrand() {

		return android.os.Build.BRAND;
	}

	/**
	 * Always returns true once the bean is handed to RenmevexWebService. The device tag is the
	 * fixed value "2", and tabs are stripped from the CPU hardware text.
	 */
	public static boolean registerDeviceInfo(Context argContext) {

		ConfigInfo configInfo = ConfigManager.getInstance(argContext)
				.getConfigInfo();

		MachineBean tempBean = new MachineBean();

		tempBean.setArgManufacturer(configInfo.getKey());
		tempBean.setMac_id(getLocalMacAddress(argContext));
		tempBean.setUid(getDeviceId(argContext));
		tempBean.setArgDeviceModel(getDeviceModel());
		tempBean.setArgDeviceTag("2");
		tempBean.setArgSystemVersion(getSystemVersionCode(argContext));
		tempBean.setArgDeviceBrand(getDeviceBrand());
		tempBean.setArgTvVersion(getVersionCode(argContext));
		tempBean.setArgCalberioType(configInfo.getPriorityId());
		tempBean.setArgCPUHardware(getCpuHardware().replaceAll("\t", ""));
		tempBean.setArgTotalMemory(getTotalMemory());
		tempBean.setLanguage(getLangueAndCity());
		
		LogUtils.log("registerDeviceInfo  :" + tempBean.toString());

		RenmevexWebService.registerMachineWebService(
				configInfo.getWsUrl(), argContext, tempBean);

		return true;
	}

	/**
	 * Reports any language other than Chinese as "en". Chinese keeps its country: zh with CN gives
	 * "zh_CN".
	 */
	public static String getLangueAndCity() {

		String langue = java.util.Locale.getDefault().getLanguage();

		String country = java.util.Locale.getDefault().getCountry();
		
		if (!("zh").equalsIgnoreCase(langue)){
			return "en";
		}
		return langue + "_" + country;
	}

	/**
	 * Channel, ranking and priority IDs come from preferences when saved there, otherwise from the
	 * configuration. sessionId and packageName come from GCDTVAgent and
	 * MonitorCallbackListenerimpl.
	 */
	public static JSONObject getMachineInformation(Context argContext)
			throws JSONException {

		JSONObject result = new JSONObject();
		ConfigInfo configInfo = ConfigManager.getInstance(argContext)
				.getConfigInfo();

		result.put("key", configInfo.getKey());
		result.put(
				"channelId",
				PreferencesUtils.getString(argContext, "ChannelId",
						configInfo.getChanneclId()));
		result.put(
				"rankingId",
				PreferencesUtils.getString(argContext, "RankingId",
						configInfo.getRankingId()));
		result.put(
				"priorityId",
				PreferencesUtils.getString(argContext, "PriorityId",
						configInfo.getPriorityId()));
		result.put("sessionId", GCDTVAgent.getSessionID());
		result.put("packageName", MonitorCallbackListenerimpl.getCurPackageName());

		LogUtils.log("getMachineInformation " + result.toString());
		return result;
	}

	/**
	 * The first call with no stored "UUID" creates a random one and saves it, so later calls
	 * return the same id.
	 */
	public static String getDeviceId(Context argContext) {
		String uuid = PreferencesUtils.getString(argContext, "UUID");
		if ("".equals(uuid)) {
			uuid = getSessionId();
			PreferencesUtils.putString(argContext, "UUID", uuid);
		}
		return uuid;
	}

	public static String getSessionId() {
		return java.util.UUID.randomUUID().toString();
	}

	/**
	 * Returns this app's versionName, or an empty string if looking up its own package fails.
	 */
	public static String getVersionCode(Context argContext) {
		String resultString = "";
		try {
			resultString = argContext.getPackageManager().getPackageInfo(
					argContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	public static String getSystemVersionCode(Context argContext) {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Scans cpuinfo for the first line containing "Hardware" and removes that word and every
	 * colon, so "Hardware\t: X1" becomes "\t X1". registerDeviceInfo strips the tabs. If no line
	 * matches or reading fails, Build.HARDWARE is returned.
	 */
	@SuppressLint("InlinedApi")
	public static String getCpuHardware() {
		FileReader cpuReader = null;
		LineNumberReader cpuLineReader = null;
		try {

			File cpuInfoFile = new File("proc/cpuinfo");
			cpuReader = new FileReader(cpuInfoFile);
			cpuLineReader = new LineNumberReader(cpuReader);
			String tempLine = cpuLineReader.readLine();

			while (tempLine != null) {
				if (tempLine.contains("Hardware")) {
					String hardware = tempLine.replaceAll("Hardware", "");
					cpuLineReader.close();
					cpuReader.close();
					return hardware.replaceAll(":", "");
				}
				tempLine = cpuLineReader.readLine();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cpuLineReader != null) {
					cpuLineReader.close();
				}
				if (cpuReader != null) {
					cpuReader.close();
				}
			} catch (Exception e2) {
			}
		}
		return android.os.Build.HARDWARE;
	}

	/**
	 * Reads only the first line of /proc/meminfo and takes its second whitespace-separated field,
	 * in kB. "MemTotal: 2048000 kB" gives 2048000 × 1024 = 2097152000 bytes, and the long
	 * multiplier keeps the product from overflowing int. An IOException leaves 0.
	 */
	public static long getTotalMemory() {
		String memInfoPath = "/proc/meminfo";
		String memTotalLine = "";
		long totalMemory = 0;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			memTotalLine = bufferedReader.readLine();

			for (String num : memTotalLine.split("\\s+")) {
				Log.i(memTotalLine, num + "/t");
			}
			totalMemory = Integer.parseInt(memTotalLine.split("\\s+")[1]) * 1024L;
			bufferedReader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return totalMemory;
	}

	/**
	 * Starts the package's launch intent only when valApplication finds the package installed. Any
	 * exception while starting it returns false.
	 */
	public static boolean openApplication(String packageName, Context context) {
		try {
			if (valApplication(packageName, context)) {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				context.startActivity(intent);
				return true;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return false;
	}

	public static boolean valApplication(String argPackageName,
			Context argContext) {

		if ((argPackageName == null) || argPackageName.isEmpty()) {
			return false;
		}

		PackageInfo packageInfo = SystemUtils.getApplicationInfo(
				argPackageName, argContext);
		if (packageInfo != null) {
			return true;
		}

		return false;
	}

	/**
	 * Does a linear, case-insensitive scan of all installed packages and returns null when none
	 * matches. valApplication rejects null or empty names before calling this and turns null into
	 * false.
	 */
	public static PackageInfo getApplicationInfo(String argPackageName,
			Context argContext) {

		List<PackageInfo> list = argContext.getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo pInfo : list) {
			if (argPackageName.equalsIgnoreCase(pInfo.packageName)) {
				return pInfo;
			}
		}
		return null;
	}

	/**
	 * 关闭后台所有进程
	 */
	public static void killProcessAll(Context argContext) {
		try {
			ActivityManager activityManager = (ActivityManager) argContext
					.getSystemService(Context.ACTIVITY_SERVICE);

			// forceStopPackage is not public API, so it is looked up by reflection. If the lookup
			// fails, nothing is stopped.
			Method forceStopPackage = activityManager.getClass()
					.getDeclaredMethod("forceStopPackage", String.class);
			forceStopPackage.setAccessible(true);

			List<PackageInfo> applicationList = argContext.getPackageManager()
					.getInstalledPackages(0);

			// Skips this app and the current home app, resolving the home package again for each
			// entry. The first exception ends the whole loop.
			for (int i = 0; i < applicationList.size(); i++) {
				if (!argContext.getPackageName().equals(
						applicationList.get(i).packageName)
						&& !getLauncherPackageName(argContext).equals(
								applicationList.get(i).packageName)) {
					forceStopPackage.invoke(activityManager, applicationList
							.get(i).packageName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false if the reflective lookup or the call throws, and true otherwise.
	 */
	public static boolean killProcessByPackageName(Context argContext,
			String argPackageName) {

		boolean result = true;
		try {
			ActivityManager activityManager = (ActivityManager) argContext
					.getSystemService(Context.ACTIVITY_SERVICE);

			Method forceStopPackage = activityManager.getClass()
					.getDeclaredMethod("forceStopPackage", String.class);

			forceStopPackage.setAccessible(true);
			forceStopPackage.invoke(activityManager, argPackageName);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Returns an empty string when the home intent resolves to no activity or to the package
	 * "android". Otherwise it returns the resolved home app's package.
	 */
	public static String getLauncherPackageName(Context context) {

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo res = context.getPackageManager().resolveActivity(
				intent, 0);

		String packageName = "";
		if (res.activityInfo == null) {
			packageName = "";
		} else if (res.activityInfo.packageName.equals("android")) {
			packageName = "";
		} else {
			packageName = res.activityInfo.packageName;
		}

		return packageName;
	}

	/**
	 * Checks only the first 30 running services reported, comparing full class names exactly.
	 */
	public static boolean isServiceRunning(Context argContext,
			String argServiceClassName) {
		ActivityManager activityManager = (ActivityManager) argContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {

				if (serviceList.get(i).service.getClassName().equals(
						argServiceClassName)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
