package com.renmevex.sdk.installer;

import android.content.Context;

public class PackageManager {

	private static UnsupportedOperationException missing() {
		return new UnsupportedOperationException("installer");
	}

	public static PackageManager getInstance(IPackageCallbackListener argListener) {
		throw missing();
	}

	public void installSilent(Context argContext, String argFilePath, String argPackageName) {
		throw missing();
	}

	public void installSilentByCMD(Context argContext, String argFilePath, String argPackageName) {
		throw missing();
	}

	public void installApplication(Context argContext, String argFilePath, String argPackageName) {
		throw missing();
	}

	public void registerPackageReceiver(Context argContext) {
		throw missing();
	}

	public void uninstallSilent(Context argContext, String argPackageName) {
		throw missing();
	}

	public void uninstallSilentByCMD(Context argContext, String argPackageName) {
		throw missing();
	}

	public void uninstallApplication(Context argContext, String argPackageName) {
		throw missing();
	}
}
