/*
 * Installs and uninstalls apps through the SDK PackageManager, choosing the route from the install
 * type in the shared configuration. Each public method reads that type, gets the PackageManager
 * instance for the given callback listener, and calls the matching silent, command-based or
 * regular operation. The regular route (type 3) also registers the package receiver and sets
 * ManipulationCallbackListenerimpl free. Any other type value does nothing.
 */
package com.renmevex.tv.utils;

import android.content.Context;

import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.sdk.installer.IPackageCallbackListener;
import com.renmevex.sdk.installer.PackageManager;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.impl.ManipulationCallbackListenerimpl;

import java.io.File;

public class PackageUtils {

	/**
	 * Installs the APK at argFilePath. If that file does not exist, the method returns before any
	 * PackageManager call, so the callback listener is never invoked.
	 */
	public static void install(Context argContext, String argPackageName,
			String argFilePath, IPackageCallbackListener argCallbackListener) {

		PackageManager packageManager = null;
		int installType = ConfigManager.getInstance(argContext).getConfigInfo()
				.getInstallInfo().getInstallType();

		if (!new File(argFilePath).exists()) {
			return;
		}
		switch (installType) {
		// Types 1 and 2 only hand the work to PackageManager. They skip the receiver registration
		// and the setFree call that type 3 makes.
		case 1:
			packageManager = PackageManager
					.getInstance(argCallbackListener);
			packageManager.installSilent(argContext, argFilePath,
					argPackageName);
			break;
		case 2:
			packageManager = PackageManager
					.getInstance(argCallbackListener);
			packageManager.installSilentByCMD(argContext,
					argFilePath, argPackageName);
			break;
		case 3:
			packageManager = PackageManager
					.getInstance(argCallbackListener);
			packageManager.installApplication(argContext,
					argFilePath, argPackageName);
			PackageManager.getInstance(argCallbackListener)
					.registerPackageReceiver(argContext);
			ManipulationCallbackListenerimpl.setFree(true);
			break;
		}

	}

	/**
	 * Uses the same dispatch as the other install overload, but the APK path comes from
	 * DownloadsManager for the package name, so the file must already be in place there.
	 */
	public static void install(Context argContext, String argPackageName,
			IPackageCallbackListener argCallbackListener) {
		PackageManager packageManager = null;
		int installType = ConfigManager.getInstance(argContext).getConfigInfo()
				.getInstallInfo().getInstallType();
		String filePath = DownloadsManager.getApkFilePath(argContext,
				argPackageName);

		if (!new File(filePath).exists()) {
			return;
		}
		switch (installType) {
		case 1:
			packageManager = PackageManager
					.getInstance(argCallbackListener);
			packageManager.installSilent(argContext, filePath,
					argPackageName);
			break;
		case 2:
			packageManager = PackageManager
					.getInstance(argCallbackListener);
			packageManager.installSilentByCMD(argContext, filePath,
					argPackageName);
			break;
		case 3:
			packageManager = PackageManager
					.getInstance(argCallbackListener);
			packageManager.installApplication(argContext, filePath,
					argPackageName);
			PackageManager.getInstance(argCallbackListener)
					.registerPackageReceiver(argContext);
			ManipulationCallbackListenerimpl.setFree(true);
			break;
		}
	}

	/**
	 * Reuses the install type to pick the uninstall route. Unlike install, it checks for no file,
	 * so it always reaches the switch.
	 */
	public static void uninstall(Context argContext, String argPackageName,
			IPackageCallbackListener argCallbackListener) {
		PackageManager packageManager = null;
		int uninstallType = ConfigManager.getInstance(argContext)
				.getConfigInfo().getInstallInfo().getInstallType();
		switch (uninstallType) {
		case 1:
			packageManager = PackageManager
					.getInstance(argCallbackListener);
			packageManager.uninstallSilent(argContext, argPackageName);
			break;
		case 2:
			packageManager = PackageManager
					.getInstance(argCallbackListener);
			packageManager.uninstallSilentByCMD(argContext, argPackageName);
			break;
		case 3:
			PackageManager.getInstance(argCallbackListener)
					.uninstallApplication(argContext, argPackageName);
			PackageManager.getInstance(argCallbackListener)
					.registerPackageReceiver(argContext);
			ManipulationCallbackListenerimpl.setFree(true);
			break;
		}
	}
}
