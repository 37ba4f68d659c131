package com.renmevex.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Start example, not a test (the test command runs only *Test classes): the TV app started under
 * Robolectric as Android starts it - MainApplication, MainActivity, RenmevexService - and kept up for
 * -Dexample.seconds (default 300), its main looper idled so that the network threads' work runs.
 * The device (the host's part): a 1280x720 screen and one game installed, the monitored
 * com.example.tvgame.racing.
 * See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class TvAppExample {

	@Test
	public void run() throws InterruptedException {
		installGame("com.example.tvgame.racing", "Racing");
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.startTv();
		System.out.println("TV app up");
		long end = System.currentTimeMillis() + 1000L * Long.getLong("example.seconds", 300);
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void installGame(String argPackageName, String argLabel) {
		PackageInfo info = new PackageInfo();
		info.packageName = argPackageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = argPackageName;
		info.applicationInfo.nonLocalizedLabel = argLabel;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon(argPackageName,
				new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
		ComponentName component = new ComponentName(argPackageName, argPackageName + ".MainActivity");
		IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
		filter.addCategory("android.intent.category.LAUNCHER");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}
}
