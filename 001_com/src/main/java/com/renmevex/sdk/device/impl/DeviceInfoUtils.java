/*
 * Static helpers that read facts about this device and app, mostly for the discovery messages.
 * getLocalIpAddress picks the local IPv4 address that faces a peer, and getDisplayName builds on
 * it. getDeviceId keeps one random id in preferences. The other methods read build properties,
 * /proc files, network state or the package manager, and none of them keeps state.
 */
package com.renmevex.sdk.device.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.renmevex.sdk.comm.PreferencesUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfoUtils {

	/**
	 * 判断网络是否可用
	 * 
	 * @param argContext
	 * @return
	 */
	public static boolean isNetworkAvailable(Context argContext) {
		boolean netStatus = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) argContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// Returns true only when there is an active network that is both available and
			// connected; any exception thrown here yields false.
			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
				if (activeNetworkInfo.isConnected()) {
					netStatus = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netStatus;
	}

	/**
	 * 获取当前的IP地址
	 * 
	 * @param argIpAddress
	 * @return
	 */
	public static String getLocalIpAddress(String argIpAddress) {
		// Collects every non-loopback IPv4 address on all interfaces. With none it returns "", and
		// with exactly one it returns that address without looking at argIpAddress.
		List<String> ipAddressList = new ArrayList<String>();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
							ipAddressList.add(inetAddress.getHostAddress().toString());
						}
					}
				}
			}
			if (ipAddressList.size() == 0) {
				return "";
			}
			if (ipAddressList.size() == 1) {
				return ipAddressList.get(0);
			}
			String tempString = "";
			for (String string : ipAddressList) {
				tempString = string;
				if (argIpAddress.subSequence(0, argIpAddress.lastIndexOf('.')).equals(
						tempString.subSequence(0, tempString.lastIndexOf('.')))) {
					return tempString;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 获取本机 MacAddress
	public static String getLocalMacAddress(Context argContext) {
		WifiManager wifi = (WifiManager) argContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null)
			return "00:00:00:00:00:00";
		return info.getMacAddress();
	}

	/**
	 * 获得设备登记的显示名称
	 * 
	 * @param argContext
	 * @param argAddress
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	public static String getDisplayName(Context argContext, String argAddress)
			throws PackageManager.NameNotFoundException {
		String tempString = getLocalIpAddress(argAddress);
		String model = getDeviceModel();
		int byteSize = model.getBytes().length;
		// The model is cut to 20 characters once its byte length exceeds 20, so a name with
		// multi-byte characters can still be longer than 20 bytes.
		if (byteSize > 20) {
			model = model.substring(0, Math.min(20, model.length()));
		}
		tempString = tempString.substring(tempString.lastIndexOf('.') + 1);
		return model + "@" + tempString;
	}

	/**
	 * 获得设备型号
	 * 
	 * @return
	 */
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获得设备品牌
	 * 
	 * @return
	 */
	public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取当前语言环境
	 * 
	 * @return
	 */
	public static String getLangueAndCity() {
		String langue = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		// Any language other than Chinese collapses to "en"; Chinese keeps its country, for
		// example "zh_CN".
		if (!"zh".equalsIgnoreCase(langue)) {
			langue = "en";
		} else {
			langue += "_" + country;
		}
		return langue;
	}

	/**
	 * 生成一个SessionId
	 * 
	 * @return
	 */
	public static String getSessionId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 获得序列号
	 * 
	 * @param argContext
	 * @return
	 */
	public static String getDeviceId(Context argContext) {
		String uuid = PreferencesUtils.getString(argContext, "UUID");
		// An empty stored value causes a new random UUID, which is saved under the same key, so
		// later calls return the same id.
		if ("".equals(uuid)) {
			uuid = DeviceInfoUtils.getSessionId();
			PreferencesUtils.putString(argContext, "UUID", uuid);
		}
		return uuid;
	}

	/**
	 * 获得软件版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionCode(Context context) {
		PackageManager packageManager = null;
		PackageInfo packageInfo = null;
		String resultString = "";
		try {
			packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Returns the versionName string, not the numeric code; if the package lookup fails,
			// the result is "".
			resultString = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * 获得设备系统版本号
	 * 
	 * @param argContext
	 *            上下文
	 * @return 系统版本号
	 */
	public static String getSystemVersionCode(Context argContext) {
		return android.os.Build.VERSION.RELEASE;
	}

	/*
	 * 获取设备CPU型号
	 */
	public static String getCpuHardware() {
		FileReader fr = null;
		LineNumberReader lnr = null;
		String cpuModel = null;
		try {
			fr = new FileReader("proc/cpuinfo");
			lnr = new LineNumberReader(fr);
			String line = "";
			while ((line = lnr.readLine()) != null) {
				// Takes the first line that contains "Hardware" and deletes that word and every
				// colon while keeping the surrounding whitespace, so "Hardware : X" becomes "  X".
				if (line.contains("Hardware")) {
					cpuModel = line.replaceAll("Hardware", "");
					cpuModel = cpuModel.replaceAll(":", "");
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (lnr != null) {
					lnr.close();
				}
				if (fr != null) {
					fr.close();
				}
			} catch (Exception e2) {
			}
		}
		// Falls back to Build.HARDWARE when the file cannot be read or has no matching line.
		if (cpuModel == null) {
			cpuModel = android.os.Build.HARDWARE;
		}
		return cpuModel;
	}

	/**
	 * 获取系统总内存
	 * 
	 * @return
	 */
	public static long getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String memTotalLine;
		String[] memTotalFields;
		long totalMemory = 0;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			memTotalLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			memTotalFields = memTotalLine.split("\\s+");
			for (String num : memTotalFields) {
				Log.i(memTotalLine, num + "/t");
			}
			// For a first line "MemTotal: 3882456 kB", field 1 is 3882456, and the result is
			// 3975634944 bytes; multiplying by 1024L keeps the product in long range. An
			// IOException leaves the result at 0, while a parse failure propagates to the caller.
			totalMemory = Integer.parseInt(memTotalFields[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return totalMemory;
	}

	/**
	 * 打开指定包名的App
	 * 
	 * @param packageName
	 * @param context
	 */
	public static void openApplication(String packageName, Context context) {
		try {
			// Any exception from the lookup or the launch is caught and logged, and the caller is
			// not told.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据包名获取App信息
	 * 
	 * @param argPackageName
	 * @param argContext
	 * @return
	 */
	public static PackageInfo getApplicationInfo(String argPackageName, Context argContext) {
		List<PackageInfo> packages = argContext.getPackageManager().getInstalledPackages(0);
		// Scans all installed packages and compares names case-insensitively. It returns the first
		// match or null, and a null argPackageName throws.
		for (PackageInfo packageInfo : packages) {
			if (argPackageName.equalsIgnoreCase(packageInfo.packageName)) {
				return packageInfo;
			}
		}
		return null;
	}

}
