/*
 * Installs the configured companion packages when they are missing from the device.
 * installRenmevexApplication builds the wanted package list from the install config and keeps each
 * package for which SystemUtils.valApplication returns false. It then copies every file under the
 * asset folder app into the cache directory and hands each matching package-named apk to the
 * installer entry point chosen by the config's install type. The inner callback reacts to
 * successful installs by opening the market or starting the input method. installInfo is set by
 * initRenmevexPackage and read later by the callback, so that method must run first.
 */
package com.renmevex.tv;

import android.content.Context;
import android.content.res.AssetManager;

import com.renmevex.sdk.comm.InputMethodUtils;
import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.sdk.installer.IPackageCallbackListener;
import com.renmevex.sdk.installer.PackageManager;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.config.InstallInfo;
import com.renmevex.tv.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class InstallRenmevexApplication{
	private Context context;

	public static final String RENMEVEX_MARKET_PACKAGENAME = "com.calberio.launcher";//the PackageName of Renmevex Market
	public static final String RENMEVEX_MARKET_CLASSNAME = "com.calberio.launcher.CalberioLauncherMainActivity";	//the ClassName of Renmevex Market
	public static final String RENMEVEX_INPUTMETHOD_PACKAGENAME = "com.renmevex.inputmethod";
	/**
	 * The package name joined with the service class in short component form, package/.Class.
	 */
	public static final String RENMEVEX_INPUTMETHOD_CODE = RENMEVEX_INPUTMETHOD_PACKAGENAME+"/.RenmevexInputMethodService";
	
	/**
	 * Both static lists are rebuilt on every install call, so all instances share and overwrite
	 * them.
	 */
	private static List<String> packageNameList;
	private static List<String> needInstallPackageNameList;
	
	/**
	 * Null until initRenmevexPackage runs; both the install switch and the install callback read
	 * it.
	 */
	private InstallInfo installInfo;

	public InstallRenmevexApplication(Context argContext) {
		context = argContext;
	}

	/**
	 * install Renmevex Application
	 * 
	 * return：false <em>(an error occurred)</em><br>
	 * true <em>(otherwise)</em>
	 */
	public boolean installRenmevexApplication() {
		try {
			initRenmevexPackage();
			needInstallPackageNameList = new ArrayList<String>();
			for (String packageName : packageNameList) {
				// With both config options off the list stays empty, and the method returns true
				// without copying anything.
				if (!SystemUtils.valApplication(packageName, context)) {
					needInstallPackageNameList.add(packageName);
				}
			}
			int size = needInstallPackageNameList.size();
			if (size > 0) {
				// All assets are copied even if only one package is missing; a failed listing or
				// open makes the whole call return false, and nothing is installed.
				if (copyAssetsPath(context)) {
					for (int i = 0; i < size; i++) {
						// Each apk must be named after its package, e.g. cacheDir/<package>.apk; a
						// missing package with no such file is skipped without error.
						String tempPath = getFilePath(needInstallPackageNameList.get(i)+".apk");
						if (fileExist(tempPath)) {
							int installType = installInfo.getInstallType();
							// Type 1 calls installSilent and type 2 calls installSilentByCMD; any
							// other value installs nothing, yet the method still returns true.
							switch (installType) {
							case 1:
								PackageManager.getInstance(new PackageCallbackImpl()).installSilent(context, tempPath,
										needInstallPackageNameList.get(i));
								break;
							case 2: PackageManager.getInstance(new PackageCallbackImpl())
									.installSilentByCMD(context, tempPath, needInstallPackageNameList.get(i));
								break;
							default:break;}
						}
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * init Renmevex Package
	 */
	private void initRenmevexPackage(){
		packageNameList = new ArrayList<String>();
		installInfo = ConfigManager.getInstance(context).getConfigInfo().getInstallInfo();
		if(installInfo.isInstallInputmethod()){
			//add RENMEVEX_INPUTMETHOD_PACKAGENAME
			packageNameList.add(RENMEVEX_INPUTMETHOD_PACKAGENAME);
		}
		if(installInfo.isInstallmarket()){
			//add RENMEVEX_MARKET_PACKAGENAME
			packageNameList.add(RENMEVEX_MARKET_PACKAGENAME);
		}
	}

	private boolean copyAssetsPath(Context context) {
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			// Only direct entries of the app asset folder are listed; a file already present in
			// the cache is kept as is and not copied again.
			String fileOrDirName[] = am.list("app");
			for (int i = 0; i < fileOrDirName.length; i++) {
				if (!fileExist(getFilePath(fileOrDirName[i]))) {
					is = am.open("app/" + fileOrDirName[i]);
					copyFile(is, getFilePath(fileOrDirName[i]));
					modifyFilePermissions(getFilePath(fileOrDirName[i]));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private String getFilePath(String argFileName) {
		// Every copy lands in the app's cache directory, e.g. an asset a.apk becomes
		// cacheDir/a.apk.
		return context.getCacheDir().getAbsolutePath() + "/" + argFileName;
	}

	private boolean fileExist(String path) {
		File file = new File(path);
		// A directory with that name counts as absent, so it is never taken for a copied file.
		return file.isDirectory() ? false : file.exists();
	}

	private boolean copyFile(InputStream is, String newFilePath) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newFilePath);
			// Copies in 10240-byte chunks; read returns -1 at end of stream, which ends the loop.
			byte[] temp = new byte[10240];
			while (true) {
				int i = is.read(temp);
				if (i == -1) {
					break;
				}
				fos.write(temp, 0, i);
			}
			fos.flush();
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// a partial copy is removed, so the next start copies the file again
			new File(newFilePath).delete();
			return false;
		} finally {
			// Closes the streams again on the failure path; on success they were already closed
			// above.
			try {
				if (fos != null) {
					fos.close();
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	private boolean modifyFilePermissions(String argFilePath) {
		try {
			// waited for, so the install that follows finds the file readable
			Process process = Runtime.getRuntime().exec("chmod 644 " + argFilePath);
			process.waitFor();
			process.destroy();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	class PackageCallbackImpl implements IPackageCallbackListener {
		@Override
		public void onInstallSuccess(String argPackageName) {
			// The market opens only after its own install succeeds and only if the config enables
			// auto open.
			if(argPackageName.equals(RENMEVEX_MARKET_PACKAGENAME)&&installInfo.isAutoOpenMarket()){
				SystemUtils.openApplication(RENMEVEX_MARKET_PACKAGENAME, context);
			}

			if(argPackageName.equals(RENMEVEX_INPUTMETHOD_PACKAGENAME)){
				// The input method is started only while DeviceManager reports a connected device.
				if(DeviceManager.getInstance(context).isConnected()){
					InputMethodUtils.startLJKDInputMethod(context);
				}
			}
		}

		/**
		 * All other install and uninstall events are ignored.
		 */
		@Override
		public void onInstallFailure(String argPackageName, int argErrorCode, String argErrorMsg) {}

		@Override
		public void onUninstalling(String argPackageName) {}

		@Override
		public void onUninstallSuccess(String argPackageName) {}

		@Override
		public void onUninstallFailure(String argPackageName, int argErrorCode, String argErrorMsg) {}

		@Override
		public void onInstalling(String argPackageName) {}
	}
}
