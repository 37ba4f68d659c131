/*
 * Static helpers over Android system services: network state and local addresses, device and
 * package details, and launching, installing, uninstalling and stopping apps. The methods keep no
 * state; each reads what it needs through the given Context or the Build fields. getDisplayName
 * builds on getLocalIpAddress, and both app-stopping methods consult getLauncherPackageName for
 * each package they check. Some helpers catch and print exceptions and return a default, while
 * others let exceptions reach the caller.
 */
package com.renmevex.inputmethod.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class SystemUtils {

	/**
	 * Returns true only when an active network exists and is both available and connected; any
	 * exception while asking yields false.
	 */
	public static boolean isNetworkAvailable(Context argContext) {

		boolean netStatus = false;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) argContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();

			if (null != activeNetworkInfo && activeNetworkInfo.isAvailable()
					&& activeNetworkInfo.isConnected()) {

				netStatus = true;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return netStatus;
	}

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
		} catch (SocketException ex) {

			ex.printStackTrace();
			return "";
		}

		if (ipAddressList.size() == 0) {

			return "";
		}

		if (ipAddressList.size() == 1) {

			return ipAddressList.get(0);
		}

		if (null != argIpAddress && !argIpAddress.isEmpty()) {

			// prefer the address in the same subnet as the given one
			for (String temp : ipAddressList) {

				if (argIpAddress.subSequence(0, argIpAddress.lastIndexOf('.'))
						.equals(temp.subSequence(0, temp.lastIndexOf('.')))) {
					return temp;
				}
			}
			return "";
		}

		return ipAddressList.get(0);
	}

	/**
	 * Returns the MAC string as WifiInfo reports it, or a fixed placeholder when there is no
	 * connection info.
	 */
	public static String getLocalMacAddress(Context argContext) {

		WifiManager wifi = (WifiManager) argContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		if (null == info) {

			return "00:00:00:00:00:00";
		} else {

			return info.getMacAddress();
		}
	}

	/**
	 * Returns the SSID as WifiInfo reports it, or an empty string when there is no connection
	 * info.
	 */
	public static String getLocalWifiSSID(Context argContext) {

		WifiManager wifiManager = (WifiManager) argContext
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		if (null == wifiInfo) {

			return "";
		} else {

			return wifiInfo.getSSID();
		}
	}

	public static String getDisplayName(Context argContext, String argAddress)
			throws PackageManager.NameNotFoundException {

		String tempString = getLocalIpAddress(argAddress);
		String model = Build.MODEL;

		// The length test counts bytes in the default charset, while the cut counts characters,
		// keeping at most 20.
		if (model.getBytes().length > 20) {

			model = model.substring(0, Math.min(20, model.length()));
		}

		tempString = tempString.substring(tempString.lastIndexOf('.') + 1);
		return model + "@" + tempString;
	}

	public static String getDeviceModel() {

		return Build.MODEL;
	}

	public static String getDeviceBrand() {

		return Build.BRAND;
	}

	public static String getSessionId() {

		return UUID.randomUUID().toString();
	}

	/**
	 * Returns the installed package's versionName, or an empty string when the lookup fails.
	 */
	public static String getVersionCode(Context argContext) {

		String resultString = "";

		try {

			PackageInfo packageInfo = argContext.getPackageManager()
					.getPackageInfo(argContext.getPackageName(), 0);

			resultString = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		return resultString;
	}

	/**
	 * Ignores the context and returns the OS release string from Build.
	 */
	public static String getSystemVersionCode(Context argContext) {

		return Build.VERSION.RELEASE;
	}

	/**
	 * Starts the package's launch intent; when the package has none, getLaunchIntentForPackage
	 * returns null, the NullPointerException is caught and printed, and nothing starts.
	 */
	public static void openApplication(String packageName,Context context) {
		try {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the named component directly; any failure, such as an unknown class, is caught and
	 * printed.
	 */
	public static void openApplication(Context argContext,
			String argPackageName, String argClassName) {

		try {

			ComponentName componentName = new ComponentName(argPackageName,
					argClassName);
			Intent intent = new Intent();
			intent.setComponent(componentName);
			argContext.startActivity(intent);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Starts the first launcher activity found in the package; with none, nothing is started.
	 */
	public static void openApplication(Context argContext,
			String argPackageName) throws PackageManager.NameNotFoundException {

		PackageManager packageManager = argContext.getPackageManager();
		// A missing package raises NameNotFoundException, which this overload passes to the caller
		// instead of catching.
		PackageInfo packageInfo = packageManager.getPackageInfo(
				argPackageName, 0);

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageInfo.packageName);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				resolveIntent, 0);
		// When several launcher activities exist, only the first one returned by the query is
		// used.
		ResolveInfo ri = apps.isEmpty() ? null : apps.get(0);
		if (ri != null) {
			String className = ri.activityInfo.name;

			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(argPackageName, className);
			intent2.setComponent(cn);
			argContext.startActivity(intent2);
		}
	}

	/**
	 * Case-insensitive scan of all installed packages that stops at the first match.
	 */
	public static boolean valApplication(String argPackageName,
			Context argContext) {

		boolean resultBoolean = false;

		PackageManager packageManager = argContext.getPackageManager();

		List<PackageInfo> packages = packageManager.getInstalledPackages(0);

		for (PackageInfo applicationInfo : packages) {

			if (argPackageName.equalsIgnoreCase(applicationInfo.packageName)) {

				resultBoolean = true;

				break;
			}
		}

		return resultBoolean;
	}

	/**
	 * Same scan as valApplication, but returns the matching PackageInfo, or null when none
	 * matches.
	 */
	public static PackageInfo getApplicationInfo(String argPackageName,
			Context argContext) {

		PackageInfo resultPackageInfo = null;
		PackageManager packageManager = argContext.getPackageManager();

		List<PackageInfo> packages = packageManager.getInstalledPackages(0);

		for (PackageInfo applicationInfo : packages) {

			if (argPackageName.equalsIgnoreCase(applicationInfo.packageName)) {

				resultPackageInfo = applicationInfo;

				break;
			}
		}

		return resultPackageInfo;
	}

	/**
	 * Asks the system to view the file as an APK, which opens the package installer through a file
	 * URI; the return value is always true.
	 */
	public static boolean openFile(Context context, File filePath) {

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(filePath),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		return true;
	}

	/**
	 * Opens the system uninstall prompt for the package through a package: URI, with NEW_TASK so a
	 * non-activity context can start it.
	 */
	public static void uninstallApplication(Context argContext,
			String argPackageName) {

		Uri packageURI = Uri.parse("package:" + argPackageName);

		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		argContext.startActivity(uninstallIntent);
	}

	/**
	 * 关闭所有应用程序（本应用、指定包名和桌面除外）
	 */
	public static void killProcessAll(Context argContext) {
		try {
			ActivityManager activityManager = (ActivityManager) argContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			// forceStopPackage is not public API, so it is looked up by reflection; if the lookup
			// or any call fails, the exception is printed and the remaining packages are left
			// running.
			Method forceStopPackage = activityManager.getClass()
					.getDeclaredMethod("forceStopPackage", String.class);
			forceStopPackage.setAccessible(true);
			List<PackageInfo> applicationList = argContext.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < applicationList.size(); i++) {
				// Skips this app, three hard-coded package names and the current home app, which
				// is resolved again for each package that reaches that check.
				if (!argContext.getPackageName().equals(
						applicationList.get(i).packageName)
						&& !"com.calberio.launcher".equals(applicationList.get(i).packageName)
						&& !"com.mbx.settingsmbox".equals(applicationList.get(i).packageName)
						&& !"com.renmevex.inputmethod".equals(applicationList.get(i).packageName)
						&& !getLauncherPackageName(argContext).equals(applicationList.get(i).packageName)) {
					forceStopPackage.invoke(activityManager,
							applicationList.get(i).packageName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the public killBackgroundProcesses instead. Unlike killProcessAll, it does not exempt
	 * com.calberio.launcher.
	 */
	public static void killBackgroundProcessAll(Context argContext) {
		ActivityManager activityManager = (ActivityManager) argContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<PackageInfo> applicationList = argContext.getPackageManager()
				.getInstalledPackages(0);
		// Exceptions in this loop are not caught, so they reach the caller.
		for (int i = 0; i < applicationList.size(); i++) {
			if (!argContext.getPackageName().equals(
					applicationList.get(i).packageName)
					&& !"com.mbx.settingsmbox".equals(applicationList.get(i).packageName)
					&& !"com.renmevex.inputmethod".equals(applicationList.get(i).packageName)
					&& !getLauncherPackageName(argContext).equals(applicationList.get(i).packageName)) {
				// killBackgroundProcesses ends only the package's background processes, unlike a
				// force stop.
				activityManager.killBackgroundProcesses(applicationList.get(i).packageName);
			}
		}
	}

	/**
	 * Resolves the HOME activity; an empty string is returned when it resolves to the "android"
	 * package, as happens when no default home is chosen and the system chooser is returned.
	 */
	public static String getLauncherPackageName(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = context.getPackageManager().resolveActivity(intent,
				0);
		if (res.activityInfo == null) {
			return "";
		} else if (res.activityInfo.packageName.equals("android")) {
			return "";
		} else {
			return res.activityInfo.packageName;
		}
	}

	/**
	 * Reads the short class name of the top activity in the first task that getRunningTasks(1)
	 * returns.
	 */
	public static String getRunningActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		return info.topActivity.getShortClassName(); 
	}

}
