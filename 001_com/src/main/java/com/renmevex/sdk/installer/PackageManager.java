package com.renmevex.sdk.installer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Installs and uninstalls packages three ways: silently by a PackageInstaller session (type 1), by
 * the `pm` command (type 2), or by the system installer (type 3, ended by the package broadcasts
 * that registerPackageReceiver listens to). Failures carry the platform's INSTALL_FAILED_* /
 * DELETE_FAILED_* number, or INSTALL_FAILED_OTHER when there is none.
 */
public class PackageManager {
	private static final int INSTALL_FAILED_OTHER = -1000000;
	private static final int INSTALL_FAILED_INTERNAL_ERROR = -110;
	private static final int DELETE_FAILED_INTERNAL_ERROR = -1;
	/** The platform's (hidden) extra with the INSTALL_FAILED_* / DELETE_FAILED_* number. */
	private static final String EXTRA_LEGACY_STATUS = "android.content.pm.extra.LEGACY_STATUS";
	private static final String ACTION_STATUS = "com.renmevex.sdk.installer.STATUS";

	private static PackageManager instance;
	private IPackageCallbackListener callbackListener;
	private int statusCount;

	private BroadcastReceiver packageReceiver;
	private String installPackageName;
	private IPackageCallbackListener installListener;
	private String uninstallPackageName;
	private IPackageCallbackListener uninstallListener;

	public static synchronized PackageManager getInstance(IPackageCallbackListener argListener) {
		if (instance == null) {
			instance = new PackageManager();
		}
		instance.callbackListener = argListener;
		return instance;
	}

	public void installSilent(final Context argContext, final String argFilePath, final String argPackageName) {
		final IPackageCallbackListener listener = callbackListener;
		listener.onInstalling(argPackageName);
		new Thread() {
			public void run() {
				try {
					PackageInstaller packageInstaller = argContext.getPackageManager().getPackageInstaller();
					PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
							PackageInstaller.SessionParams.MODE_FULL_INSTALL);
					params.setAppPackageName(argPackageName);
					PackageInstaller.Session session = packageInstaller.openSession(packageInstaller.createSession(params));
					InputStream in = new FileInputStream(argFilePath);
					OutputStream out = session.openWrite(new File(argFilePath).getName(), 0, new File(argFilePath).length());
					byte[] buffer = new byte[65536];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					session.fsync(out);
					out.close();
					in.close();
					session.commit(getStatusReceiver(argContext, argPackageName, listener, true));
					session.close();
				} catch (Exception e) {
					e.printStackTrace();
					listener.onInstallFailure(argPackageName, INSTALL_FAILED_INTERNAL_ERROR, e.toString());
				}
			}
		}.start();
	}

	public void installSilentByCMD(Context argContext, final String argFilePath, final String argPackageName) {
		final IPackageCallbackListener listener = callbackListener;
		listener.onInstalling(argPackageName);
		new Thread() {
			public void run() {
				String result = runCommand("pm", "install", "-r", argFilePath);
				if (result.contains("Success")) {
					listener.onInstallSuccess(argPackageName);
				} else {
					listener.onInstallFailure(argPackageName, getFailureCode(result), result);
				}
			}
		}.start();
	}

	public void installApplication(Context argContext, String argFilePath, String argPackageName) {
		installPackageName = argPackageName;
		installListener = callbackListener;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(argFilePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		argContext.startActivity(intent);
		installListener.onInstalling(argPackageName);
	}

	/**
	 * The system installer's end: PACKAGE_ADDED or PACKAGE_REPLACED of the package being installed,
	 * PACKAGE_REMOVED of the package being uninstalled.
	 */
	public void registerPackageReceiver(Context argContext) {
		if (packageReceiver != null) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		packageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String packageName = intent.getData().getSchemeSpecificPart();
				if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
					if (packageName.equals(uninstallPackageName)) {
						uninstallPackageName = null;
						uninstallListener.onUninstallSuccess(packageName);
					}
				} else if (packageName.equals(installPackageName)) {
					installPackageName = null;
					installListener.onInstallSuccess(packageName);
				}
			}
		};
		argContext.getApplicationContext().registerReceiver(packageReceiver, filter);
	}

	public void uninstallSilent(Context argContext, String argPackageName) {
		callbackListener.onUninstalling(argPackageName);
		argContext.getPackageManager().getPackageInstaller().uninstall(argPackageName,
				getStatusReceiver(argContext, argPackageName, callbackListener, false));
	}

	public void uninstallSilentByCMD(Context argContext, final String argPackageName) {
		final IPackageCallbackListener listener = callbackListener;
		listener.onUninstalling(argPackageName);
		new Thread() {
			public void run() {
				String result = runCommand("pm", "uninstall", argPackageName);
				if (result.contains("Success")) {
					listener.onUninstallSuccess(argPackageName);
				} else {
					listener.onUninstallFailure(argPackageName, getFailureCode(result), result);
				}
			}
		}.start();
	}

	public void uninstallApplication(Context argContext, String argPackageName) {
		uninstallPackageName = argPackageName;
		uninstallListener = callbackListener;
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + argPackageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		argContext.startActivity(intent);
		uninstallListener.onUninstalling(argPackageName);
	}

	/**
	 * Where the platform sends a session's or an uninstall's result: a one-time receiver that hands
	 * the status to the listener of that job.
	 */
	private synchronized IntentSender getStatusReceiver(final Context argContext, final String argPackageName,
			final IPackageCallbackListener argListener, final boolean argInstall) {
		String action = ACTION_STATUS + "." + (++statusCount);
		argContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				argContext.unregisterReceiver(this);
				boolean success = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
						PackageInstaller.STATUS_FAILURE) == PackageInstaller.STATUS_SUCCESS;
				String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
				if (argInstall && success) {
					argListener.onInstallSuccess(argPackageName);
				} else if (argInstall) {
					argListener.onInstallFailure(argPackageName,
							intent.getIntExtra(EXTRA_LEGACY_STATUS, INSTALL_FAILED_INTERNAL_ERROR), message);
				} else if (success) {
					argListener.onUninstallSuccess(argPackageName);
				} else {
					argListener.onUninstallFailure(argPackageName,
							intent.getIntExtra(EXTRA_LEGACY_STATUS, DELETE_FAILED_INTERNAL_ERROR), message);
				}
			}
		}, new IntentFilter(action));
		Intent intent = new Intent(action).setPackage(argContext.getPackageName());
		return PendingIntent.getBroadcast(argContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender();
	}

	/** The command's output and errors, or the reason it could not run. */
	private static String runCommand(String... argCommand) {
		try {
			Process process = new ProcessBuilder(argCommand).redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			StringBuilder result = new StringBuilder();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				result.append(new String(buffer, 0, count));
			}
			process.waitFor();
			return result.toString().trim();
		} catch (Exception e) {
			return e.toString();
		}
	}

	/** "Failure [INSTALL_FAILED_INVALID_URI]" gives the platform's number for that name, here -3. */
	private static int getFailureCode(String argResult) {
		Matcher matcher = Pattern.compile("Failure \\[(\\w+)").matcher(argResult);
		try {
			matcher.find();
			return android.content.pm.PackageManager.class.getField(matcher.group(1)).getInt(null);
		} catch (Exception e) {
			return INSTALL_FAILED_OTHER;
		}
	}
}
