package com.renmevex.sdk.installer;

/**
 * What the installer reports of an install or an uninstall; failures carry the platform's
 * INSTALL_FAILED_* or DELETE_FAILED_* number.
 */
public interface IPackageCallbackListener {

	void onInstalling(String argPackageName);

	void onInstallSuccess(String argPackageName);

	void onInstallFailure(String argPackageName, int argErrorCode, String argErrorMsg);

	void onUninstalling(String argPackageName);

	void onUninstallSuccess(String argPackageName);

	void onUninstallFailure(String argPackageName, int argErrorCode, String argErrorMsg);
}
