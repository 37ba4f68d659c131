/*
 * Relays installer progress for one app to the TV screen and to the phone. Each instance serves
 * one direction: the constructor taking an image URL prepares the install progress view, and the
 * one taking a Drawable prepares the uninstall view. Every callback posts a message to a Handler.
 * handleMessage updates the busy flag and status code kept in ManipulationCallbackListenerimpl,
 * shows or hides the progress view, toasts the outcome and reports 0 while running, 1 on success
 * or -1 on failure to the phone at ipAddress. Two lookup methods turn failure codes into string
 * resources for the toasts.
 */
package com.renmevex.tv.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.sdk.installer.IPackageCallbackListener;
import com.renmevex.tv.R;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.phone.SendPackageResultToPhone;
import com.renmevex.tv.view.RenmevexPacageView;
import com.renmevex.tv.view.RenmevexToast;

import java.io.File;

public class PackageCallbackListenerImpl implements IPackageCallbackListener {
	/**
	 * Handler message codes: 1 to 3 follow an install, 4 to 6 an uninstall.
	 */
	private static final int WHAT_INSTALL_ING = 1;
	private static final int WHAT_INSTALL_SUCCESS = 2;
	private static final int WHAT_INSTALL_FAILURE = 3;
	private static final int WHAT_UNINSTALL_ING = 4;
	private static final int WHAT_UNINSTALL_SUCCESS = 5;
	private static final int WHAT_UNINSTALL_FAILURE = 6;

	private Context context;
	/**
	 * Phone address that every result report goes to, in both directions.
	 */
	private String ipAddress;

	private String imageUrl;
	private String installAppName;

	private Drawable appIcon;
	private String uninstallAppName;

	/**
	 * Only the view for the constructor's direction is created; the other field stays null.
	 */
	private RenmevexPacageView installRenmevexPacageView;
	private RenmevexPacageView uninstallRenmevexPackageView;

	/**
	 * Install constructor: imageUrl is the icon source and appName names the app being installed;
	 * appIcon and uninstallAppName stay null.
	 */
	public PackageCallbackListenerImpl(Context context, String ipAddress,
			String appName, String imageUrl) {
		this.context = context;
		this.ipAddress = ipAddress;

		this.imageUrl = imageUrl;
		this.installAppName = appName;

		installRenmevexPacageView = new RenmevexPacageView(context);
	}

	/**
	 * Uninstall constructor: takes an already loaded Drawable instead of a URL; the install fields
	 * and view stay null.
	 */
	public PackageCallbackListenerImpl(Context context, String ipAddress,
			String appName, Drawable appIcon) {
		this.context = context;
		this.ipAddress = ipAddress;

		this.appIcon = appIcon;
		this.uninstallAppName = appName;

		uninstallRenmevexPackageView = new RenmevexPacageView(context);
	}

	@Override
	public void onInstalling(String packageName) {
		// Each callback only posts; the package name travels in msg.obj to the handler's thread.
		handler.sendMessage(handler.obtainMessage(WHAT_INSTALL_ING, packageName));
	}

	@Override
	public void onInstallSuccess(String packageName) {
		handler.sendMessage(handler.obtainMessage(WHAT_INSTALL_SUCCESS, packageName));
	}

	@Override
	public void onInstallFailure(String packageName, int errorCode,
			String errorMsg) {
		// The error code goes in both arg1 and arg2, and msg.obj carries errorMsg rather than the
		// package name, so the failure branch passes errorMsg where other branches pass a package
		// name.
		handler.sendMessage(handler.obtainMessage(WHAT_INSTALL_FAILURE, errorCode, errorCode, errorMsg));
	}

	@Override
	public void onUninstalling(String packageName) {
		handler.sendMessage(handler.obtainMessage(WHAT_UNINSTALL_ING, packageName));
	}

	@Override
	public void onUninstallSuccess(String packageName) {
		handler.sendMessage(handler.obtainMessage(WHAT_UNINSTALL_SUCCESS, packageName));
	}

	@Override
	public void onUninstallFailure(String packageName, int errorCode,
			String errorMsg) {
		handler.sendMessage(handler.obtainMessage(WHAT_UNINSTALL_FAILURE, errorCode, errorCode, errorMsg));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case WHAT_INSTALL_ING:
					// Marks the device busy with status code 2; every success and failure branch
					// sets it free again.
					ManipulationCallbackListenerimpl.setFree(false);
					ManipulationCallbackListenerimpl.setCurStatusCode(2);
					// With install type 3 no progress view is shown, but the phone still gets the
					// 0 report. The view is used here without a null check, so the instance must
					// come from the install constructor; otherwise the exception is caught below
					// and no report is sent.
					if (ConfigManager.getInstance(context).getConfigInfo().getInstallInfo()
							.getInstallType() != 3) {
						installRenmevexPacageView.setVisibility(View.VISIBLE);
						installRenmevexPacageView.setApplicationIcon(imageUrl);
						installRenmevexPacageView
								.setApplicationName(installAppName);
						installRenmevexPacageView
								.setMessage(R.string.installing);
					}

					SendPackageResultToPhone.sendInstallResultToPhone(context,
							ipAddress, 0, (String) msg.obj);
					break;
				case WHAT_INSTALL_SUCCESS:
					// Freed first, so the busy flag is released even if a later step throws.
					ManipulationCallbackListenerimpl.setFree(true);

					if (installRenmevexPacageView != null) {
						installRenmevexPacageView.setVisibility(View.GONE);
					}

					String packageName = (String) msg.obj;
					// Deletes the downloaded APK when configured; File.delete simply returns false
					// if the file is absent.
					if (ConfigManager.getInstance(context).getConfigInfo().isAutoDeleteApkFile()) {
						new File(DownloadsManager.getApkFilePath(context, packageName)).delete();
					}

					RenmevexToast
							.makeText(context,
									context.getString(R.string.install_success),
									Toast.LENGTH_SHORT).show();

					SendPackageResultToPhone.sendInstallResultToPhone(context,
							ipAddress, 1, packageName);
					break;
				case WHAT_INSTALL_FAILURE:
					ManipulationCallbackListenerimpl.setFree(true);
					if (installRenmevexPacageView != null) {
						installRenmevexPacageView.setVisibility(View.GONE);
					}
					RenmevexToast.makeText(
							context,
							context.getString(getInstallErrorMessageId(msg.arg1)),
							Toast.LENGTH_SHORT).show();

					SendPackageResultToPhone.sendInstallResultToPhone(context,
							ipAddress, -1, (String) msg.obj);
					break;
				case WHAT_UNINSTALL_ING:
					ManipulationCallbackListenerimpl.setFree(false);
					// Status code 3 marks an uninstall in progress; as with installs, the view
					// below is used unchecked, so the instance must come from the uninstall
					// constructor.
					ManipulationCallbackListenerimpl.setCurStatusCode(3);
					if (ConfigManager.getInstance(context).getConfigInfo().getInstallInfo()
							.getInstallType() != 3) {
						uninstallRenmevexPackageView.setVisibility(View.VISIBLE);
						uninstallRenmevexPackageView
								.setApplicationIcon(appIcon);
						uninstallRenmevexPackageView
								.setApplicationName(uninstallAppName);
						uninstallRenmevexPackageView
								.setMessage(R.string.uninstalling);
					}

					// Unlike the install reports, this send takes no context.
					SendPackageResultToPhone.sendUnInstallResultToPhone(
							ipAddress, 0, (String) msg.obj);
					break;
				case WHAT_UNINSTALL_SUCCESS:
					ManipulationCallbackListenerimpl.setFree(true);
					if (uninstallRenmevexPackageView != null) {
						uninstallRenmevexPackageView.setVisibility(View.GONE);
					}
					RenmevexToast
							.makeText(
									context,
									String.format(
											context.getString(R.string.uninstall_success),
											uninstallAppName),
									Toast.LENGTH_SHORT).show();
					SendPackageResultToPhone.sendUnInstallResultToPhone(
							ipAddress, 1, (String) msg.obj);
					break;
				case WHAT_UNINSTALL_FAILURE:
					ManipulationCallbackListenerimpl.setFree(true);
					if (uninstallRenmevexPackageView != null) {
						uninstallRenmevexPackageView.setVisibility(View.GONE);
					}

					RenmevexToast.makeText(
							context,
							context.getString(getUninstallErrorMessageId(msg.arg1)),
							Toast.LENGTH_SHORT).show();
					SendPackageResultToPhone.sendUnInstallResultToPhone(
							ipAddress, -1, (String) msg.obj);
					break;
				}
			} catch (Exception e) {
				// The exception is printed and swallowed; the remaining steps of that branch, such
				// as the phone report, are skipped.
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Every branch assigns a real resource id, so the result is never 0. Codes not listed, such as
	 * -106 or any positive value, fall to the default and give the same text as -1000000.
	 */
	private int getInstallErrorMessageId(int errorCode) {
		int messageId = 0;
		switch (errorCode) {
		case -1:
			messageId = R.string.INSTALL_FAILED_ALREADY_EXISTS;
			break;
		case -2:
			messageId = R.string.INSTALL_FAILED_INVALID_APK;
			break;
		case -3:
			messageId = R.string.INSTALL_FAILED_INVALID_URI;
			break;
		case -4:
			messageId = R.string.INSTALL_FAILED_INSUFFICIENT_STORAGE;
			break;
		case -5:
			messageId = R.string.INSTALL_FAILED_DUPLICATE_PACKAGE;
			break;
		case -6:
			messageId = R.string.INSTALL_FAILED_NO_SHARED_USER;
			break;
		case -7:
			messageId = R.string.INSTALL_FAILED_UPDATE_INCOMPATIBLE;
			break;
		case -8:
			messageId = R.string.INSTALL_FAILED_SHARED_USER_INCOMPATIBLE;
			break;
		case -9:
			messageId = R.string.INSTALL_FAILED_MISSING_SHARED_LIBRARY;
			break;
		case -10:
			messageId = R.string.INSTALL_FAILED_REPLACE_COULDNT_DELETE;
			break;
		case -11:
			messageId = R.string.INSTALL_FAILED_DEXOPT;
			break;
		case -12:
			messageId = R.string.INSTALL_FAILED_OLDER_SDK;
			break;
		case -13:
			messageId = R.string.INSTALL_FAILED_CONFLICTING_PROVIDER;
			break;
		case -14:
			messageId = R.string.INSTALL_FAILED_NEWER_SDK;
			break;
		case -15:
			messageId = R.string.INSTALL_FAILED_TEST_ONLY;
			break;
		case -16:
			messageId = R.string.INSTALL_FAILED_CPU_ABI_INCOMPATIBLE;
			break;
		case -17:
			messageId = R.string.INSTALL_FAILED_MISSING_FEATURE;
			break;
		case -18:
			messageId = R.string.INSTALL_FAILED_CONTAINER_ERROR;
			break;
		case -19:
			messageId = R.string.INSTALL_FAILED_INVALID_INSTALL_LOCATION;
			break;
		case -20:
			messageId = R.string.INSTALL_FAILED_MEDIA_UNAVAILABLE;
			break;
		case -21:
			messageId = R.string.INSTALL_FAILED_VERIFICATION_TIMEOUT;
			break;
		case -22:
			messageId = R.string.INSTALL_FAILED_VERIFICATION_FAILURE;
			break;
		case -23:
			messageId = R.string.INSTALL_FAILED_PACKAGE_CHANGED;
			break;
		case -24:
			messageId = R.string.INSTALL_FAILED_UID_CHANGED;
			break;
		case -100:
			messageId = R.string.INSTALL_PARSE_FAILED_NOT_APK;
			break;
		case -101:
			messageId = R.string.INSTALL_PARSE_FAILED_BAD_MANIFEST;
			break;
		case -102:
			messageId = R.string.INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION;
			break;
		case -103:
			messageId = R.string.INSTALL_PARSE_FAILED_NO_CERTIFICATES;
			break;
		case -104:
			messageId = R.string.INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES;
			break;
		case -105:
			messageId = R.string.INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING;
			break;
		case -107:
			messageId = R.string.INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID;
			break;
		case -108:
			messageId = R.string.INSTALL_PARSE_FAILED_MANIFEST_MALFORMED;
			break;
		case -109:
			messageId = R.string.INSTALL_PARSE_FAILED_MANIFEST_EMPTY;
			break;
		case -110:
			messageId = R.string.INSTALL_FAILED_INTERNAL_ERROR;
			break;
		case -1000000:
			messageId = R.string.INSTALL_FAILED_OTHER;
			break;
		default:
			// unknown codes would otherwise yield an invalid resource id
			messageId = R.string.INSTALL_FAILED_OTHER;
			break;
		}

		return messageId;
	}

	/**
	 * -1 and -3 both give the internal-error text. Any code outside -1 to -4 gives the general
	 * unistall_failure text; for example, -4 gives permission-denied and -5 gives
	 * unistall_failure.
	 */
	private int getUninstallErrorMessageId(int errorCode) {
		int messageId = 0;
		switch (errorCode) {
		case -1:
			messageId = R.string.DELETE_FAILED_INTERNAL_ERROR;
			break;
		case -2:
			messageId = R.string.DELETE_FAILED_DEVICE_POLICY_MANAGER;
			break;
		case -3:
			messageId = R.string.DELETE_FAILED_INTERNAL_ERROR;
			break;
		case -4:
			messageId = R.string.DELETE_FAILED_PERMISSION_DENIED;
			break;
		default:
			messageId = R.string.unistall_failure;
			break;
		}
		return messageId;
	}

}
