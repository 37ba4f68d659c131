/*
 * Full-screen splash shown before a game is launched. Each time the screen resumes, a background
 * thread downloads the game's .gmaxE file, falls back to the backup copy when the file is missing,
 * and picks a hint from the display mode. Three seconds later the game is started. The intent
 * supplies the package name, display mode, file path, URL and directory. The main-thread Handler
 * and isResumed tie these steps together: check posts its result back to the UI thread, the jump
 * is scheduled only while the screen is resumed, and onPause cancels it.
 */
package com.solreria.stereo3d;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solreria.stereo3d.words.MarkedWords;
import com.solreria.stereo3d.words.WordsFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GmaxSplashActivity extends Activity {

	

	/**
	 * Created during field initialisation on the main thread, so runnables that the worker thread
	 * posts through it run on the UI thread.
	 */
	Handler mHandler = new Handler();
	boolean isSuccess = false;
	/**
	 * Set in onResume, cleared in onPause, and read only inside the runnable that check posts. The
	 * jump is therefore scheduled only if the screen is still in front when the result arrives.
	 */
	boolean isResumed = false;
	File gmaxEFile;
	TextView hint;
	String gamePackageName;
	int displayMode;

	String filePath;
	String fileUrl;
	String fileDir;
	StereoGame stereoGame;
	StereoGameStatistic stereoGameStatistic;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Log.i("GmaxStereoGame", "oncreate");
		stereoGame = StereoGame.getInstance();
		stereoGameStatistic = StereoGameStatistic.getInstance();
		gamePackageName = getIntent().getStringExtra("gamePackageName");
		displayMode = getIntent().getIntExtra("displayMode", DisplayMode.DEFAULT);
		// 去掉Activity上面的状态栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RelativeLayout layout = new RelativeLayout(this);
		ImageView imageview = new ImageView(this);
		RelativeLayout.LayoutParams imageparas = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		imageparas.addRule(RelativeLayout.CENTER_IN_PARENT);

		layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		imageview.setLayoutParams(imageparas);
		imageview.setScaleType(ScaleType.FIT_XY);// 让图片拉伸填充整个ImageView，这样图片就可以全屏了
		// getSplashImg returns null when the asset cannot be opened or decoded.
		imageview.setImageBitmap(getSplashImg("gmax_3d_spalsh_icon.png"));
		layout.addView(imageview);

		hint = new TextView(this);
		RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hintParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		hintParams.setMargins(0, 0, 0, 30);
		hint.setLayoutParams(hintParams);

		layout.addView(hint);
		setContentView(layout);

	}

	private boolean checkConnection(Context ctx) {
		final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Only the presence of an active network is tested, not whether it is connected.
		return networkInfo != null;// 有网络返回true
	}

	/**
	 * 1.判断手机是否联网
	 * 2.联网则下载gmaxE，下载失败时提示用户；未联网也提示用户
	 * 3.检测gmaxE文件是否存在，不存在时尝试从备份文件夹恢复
	 * 4.显示提示信息，延时后跳转到游戏（页面已离开时不跳转）
	 * 在后台线程执行：下载时不阻塞界面线程
	 */
	public void check() {
		Log.i("GmaxStereoGame", "GmaxSplashActivity-check-start");
		String gmaxhint = null;
		MarkedWords markedWords = WordsFactory.getMarkedWords();
		filePath = getIntent().getStringExtra("gmaxeFilePath");
		fileUrl = getIntent().getStringExtra("gmaxeFileUrl");
		fileDir = getIntent().getStringExtra("gmaxeFileDir");
		Log.i("GmaxStereoGame", "GmaxSplashActivity-check-start-filePath=" + filePath + "-fileUrl=" + fileUrl + "-fileDir=" + fileDir);
		if (checkConnection(this)) {
			try {
				// Blocks this worker thread for up to three seconds. A false result sets the
				// network hint, and that hint is replaced below if a usable file turns up.
				if (!GmaxFileDownLoader.getInstance().startDownloadgmaxfile(fileUrl, gamePackageName, fileDir)) {
					gmaxhint = markedWords.getGmaxNetwork();
					Log.e("GmaxStereoGame", "GmaxSplashActivity-check-downloadgmaxE-false");
				} else {
					Log.i("GmaxStereoGame", "GmaxSplashActivity-check-downloadgmaxE-true");
				}
			} catch (InterruptedException e) {

				e.printStackTrace();
			} catch (ExecutionException e) {

				e.printStackTrace();
			}
		} else {
			gmaxhint = markedWords.getGmaxNetwork();
		}

		Log.i("GmaxStereoGame", "GmaxSplashActivity-check-filePath=" + filePath);
		// The file is looked up by the intent's filePath, not by the name the downloader builds
		// from fileDir and the package name, so a fresh download is found only when the two agree.
		gmaxEFile = new File(filePath);
		if (gmaxEFile.exists()) {
			gmaxhint = getHint(displayMode, markedWords);
		} else {
			File fileGmaxEDir = new File(fileDir);
			if (!fileGmaxEDir.exists()) {// 目录不存在则创建
				// Ensures that the restore below has a directory to copy into.
				fileGmaxEDir.mkdirs();
			}
			File fileGmaxEBackup = new File(UtilResources.GMAX_BACKUP + gamePackageName + ".gmaxE");
			Log.i("GmaxStereoGame", "GmaxSplashActivity-check-fileGmaxEBackup.getName()-" + fileGmaxEBackup.getName());
			if (fileGmaxEBackup.exists()) {
				// 把备份文件恢复成gmaxE文件
				Log.i("GmaxStereoGame", "GmaxSplashActivity-check-filePath=" + filePath);
				// Uses the same helper as the downloader's backup step, in the other direction:
				// the backup file is the source and filePath is the target.
				UtilResources.backupGmaxE(fileGmaxEBackup, filePath);
				gmaxhint = getHint(displayMode, markedWords);
			}
		}

		// 更新页面信息（回到界面线程）
		final String hintText = gmaxhint;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				hint.setText(hintText);
				// Rechecked on the main thread when the result arrives; if the user has left,
				// nothing is scheduled, and the next onResume runs check again. removeCallbacks
				// first keeps only one jump pending when several checks finish.
				if (isResumed) {
					mHandler.removeCallbacks(jumpRunnable);
					mHandler.postDelayed(jumpRunnable, 3000);
				}
			}
		});
		Log.i("GmaxStereoGame", "GmaxSplashActivity-check-end");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("GmaxStereoGame", "onstart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("GmaxStereoGame", "onrestart");
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.i("GmaxStereoGame", "onresume");
		// Every resume starts a new check thread, so the download and the restore run again each
		// time the screen returns.
		stereoGameStatistic.prepareAnalyseinResume(this);
		isResumed = true;
		new Thread() {
			public void run() {
				check();
			}
		}.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("GmaxStereoGame", "onpause");
		stereoGameStatistic.stopAnalyseinPause(this);
		// 离开页面后不再跳转到游戏，回到页面时 check 重新安排
		isResumed = false;
		// Drops a pending jump so the game does not start after the splash has left the
		// foreground.
		mHandler.removeCallbacks(jumpRunnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("GmaxStereoGame", "onstop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("GmaxStereoGame", "ondestroy");
	}

	public static void runApp(String packageName, Context ctx) {

		Log.i("GmaxStereoGame", "GmaxSplashActivity-runApp-start");
		try {
			// An uninstalled package throws here, and the catch below absorbs it, so nothing is
			// launched.
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(packageName, 0);

			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pi.packageName);

			List<ResolveInfo> apps = ctx.getPackageManager().queryIntentActivities(resolveIntent, 0);

			// Takes the first launcher activity of the package; an empty list makes next() throw,
			// which the catch also absorbs.
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				String resolvedPackageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the game.
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				ComponentName cn = new ComponentName(resolvedPackageName, className);
				launchIntent.setComponent(cn);
				ctx.startActivity(launchIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("GmaxStereoGame", "GmaxSplashActivity-runApp-end");
	}

	/**
	 * 读取splash页面的图片
	 */
	public Bitmap getSplashImg(String imgName) {
		Log.i("GmaxStereoGame", "GmaxSplashActivity-getSplashImg-start");
		Bitmap bm = null;
		AssetManager am = getAssets();
		InputStream is = null;
		try {
			is = am.open(imgName);
			bm = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		Log.i("GmaxStereoGame", "GmaxSplashActivity-getSplashImg-end");
		return bm;
	}

	Runnable jumpRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the main thread three seconds after check's result is shown; it records the
			// open for the package before launching the game.
			stereoGameStatistic.countOpengame(mContext, gamePackageName);// 打开游戏次数统计
			runApp(gamePackageName, mContext);// 跳转到应用

		}
	};

	public String getHint(int displaymode, MarkedWords markedWords) {
		String gmaxhint;
		// Only INTERLEAVE, LEFT_RIGHT and LEFT_RIGHT_VR have their own hints; RED_GREEN, UP_DOWN,
		// DEFAULT and any unknown code get the default hint.
		switch (displaymode) {
		case DisplayMode.INTERLEAVE:
			gmaxhint = markedWords.getGmax3D();
			break;
		case DisplayMode.LEFT_RIGHT:
			gmaxhint = markedWords.getGmaxTV();
			break;
		case DisplayMode.LEFT_RIGHT_VR:
			gmaxhint = markedWords.getGmaxVR();
			break;
		default:
			gmaxhint = markedWords.getGmaxDefault(); // 默认提示信息
			break;
		}
		return gmaxhint;
	}
}
