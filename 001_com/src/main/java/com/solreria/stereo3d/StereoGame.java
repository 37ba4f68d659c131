package com.solreria.stereo3d;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.solreria.driver.StereoDriver;

import java.io.File;

/**
 * 3D 游戏入口：检查参数、立体驱动和网络后，由 GmaxSplashActivity 下载 gmaxE 文件并启动游戏，
 * GmaxGameWatch 监听 home 键。3D 模式记在本类的 preferences 里（游戏包名、显示模式），立体驱动据此显示。
 */
public class StereoGame {

	public enum OpenGameResult {
		Success, BadNetWork, DriverNotFound, InvalidParamenter, ServerError
	}

	private static final String PREFS_NAME = "stereo3d";
	private static final String KEY_3D_MODE = "is3DMode";

	private static StereoGame instance = new StereoGame();
	private Context context;

	public static StereoGame getInstance() {
		return instance;
	}

	/**
	 * 保存 context，建好 gmaxE 目录和备份目录
	 */
	public void prepare(Context argContext) {
		context = argContext.getApplicationContext();
		new File(UtilResources.GMAX_DIR).mkdirs();
		new File(UtilResources.GMAX_BACKUP).mkdirs();
	}

	public OpenGameResult openGame(String argPackageName, Context argContext, int argDisplayMode) {
		if (argPackageName == null || argPackageName.isEmpty() || argContext == null) {
			return OpenGameResult.InvalidParamenter;
		}
		try {
			argContext.getPackageManager().getPackageInfo(argPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return OpenGameResult.InvalidParamenter;
		}
		if (!StereoDriver.isPresent()) {
			return OpenGameResult.DriverNotFound;
		}
		NetworkInfo networkInfo = ((ConnectivityManager) argContext.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return OpenGameResult.BadNetWork;
		}

		Intent intent = new Intent(argContext, GmaxSplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("gamePackageName", argPackageName);
		intent.putExtra("displayMode", argDisplayMode);
		intent.putExtra("gmaxeFilePath", UtilResources.GMAX_DIR + argPackageName + ".gmaxE");
		intent.putExtra("gmaxeFileUrl", UtilResources.GMAX_URL + argPackageName + ".gmaxE");
		intent.putExtra("gmaxeFileDir", UtilResources.GMAX_DIR);
		try {
			argContext.startActivity(intent);
			argContext.startService(new Intent(argContext, GmaxGameWatch.class));
		} catch (RuntimeException e) {
			// 系统拒绝启动页面或服务
			Log.e("GmaxStereoGame", "StereoGame-openGame", e);
			return OpenGameResult.ServerError;
		}
		getPrefs(argContext).edit().putString("gamePackageName", argPackageName)
				.putInt("displayMode", argDisplayMode).putBoolean(KEY_3D_MODE, true).apply();
		return OpenGameResult.Success;
	}

	/**
	 * 关闭 3D 模式
	 */
	public void reset() {
		getPrefs(context).edit().putBoolean(KEY_3D_MODE, false).apply();
	}

	public void clearPrefs() {
		getPrefs(context).edit().clear().apply();
	}

	private static SharedPreferences getPrefs(Context argContext) {
		return argContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
