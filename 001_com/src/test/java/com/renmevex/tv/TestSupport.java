/*
 * Static helpers every test uses. waitFor polls a condition while draining the main looper,
 * startTv and connectPhone bring up RenmevexService and a Phone connected to it, installApp
 * registers packages with the shadow PackageManager, and startServer serves the stubs data folder.
 * connectPhone needs startTv to have run first, since it waits for DeviceManager to report the
 * connection.
 */
package com.renmevex.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.stubs.Phone;
import com.renmevex.stubs.StandInServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * What the tests share: waiting while the app's main looper runs, and the stand-in server.
 */
public final class TestSupport {

	/**
	 * No instances; only the static helpers.
	 */
	private TestSupport() {
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			// Idling first runs the work the app's threads posted to the main looper, so callbacks
			// and UI changes can make the condition true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so one that holds on the last pass
			// still passes; fail throws and ends the loop.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// A 20 ms pause between passes, so a 5000 ms timeout gives at most about 250
				// passes plus idle time.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being lost.
				throw new AssertionError(e);
			}
		}
	}

	/** Starts RenmevexService as Android does after MainApplication's startService. */
	public static ServiceController<RenmevexService> startTv() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenmevexService.class);
		// startCommand(0, 1) passes no flags and start id 1, as for a first start.
		return Robolectric.buildService(RenmevexService.class, intent).create().startCommand(0, 1);
	}

	/** A phone stand-in on this machine that has found and connected to the started TV. */
	public static Phone connectPhone(String argOpenId) throws IOException {
		// Both addresses are loopback; discover must come before connect, which sends the open id
		// the TV later reports.
		Phone phone = new Phone("127.0.0.1", "127.0.0.1");
		phone.discover();
		// On refusal the phone is closed before fail, so its sockets do not outlive the test.
		if (!phone.connect(argOpenId)) {
			phone.close();
			fail("the TV did not answer the connection");
		}
		// connect returning true is not enough; DeviceManager must also mark the TV as connected.
		waitFor("the phone's connection", 5000,
				() -> DeviceManager.getInstance(RuntimeEnvironment.getApplication()).isConnected());
		return phone;
	}

	/**
	 * The device's part: an installed app of version 1.2 (12) with a bitmap icon, labelled when a
	 * label is given, and with a MAIN activity of the category when one is given.
	 */
	public static void installApp(String argPackageName, String argLabel, String argCategory) {
		PackageInfo info = new PackageInfo();
		info.packageName = argPackageName;
		info.versionName = "1.2";
		info.versionCode = 12;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = argPackageName;
		info.applicationInfo.nonLocalizedLabel = argLabel;
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		// An 8x8 ARGB bitmap icon, so code that loads or draws the app icon gets a real Bitmap.
		shadowOf(pm).setUnbadgedApplicationIcon(argPackageName,
				new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// With a null category no activity is added, so intent resolution cannot launch the
		// package.
		if (argCategory != null) {
			ComponentName main = new ComponentName(argPackageName, argPackageName + ".Main");
			shadowOf(pm).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(argCategory);
			shadowOf(pm).addIntentFilterForActivity(main, filter);
		}
	}

	/** The stand-in server with stubs/data, on the given port (0: any free one). */
	public static StandInServer startServer(int port) throws IOException {
		// The path is relative to the working directory.
		return StandInServer.start(port, new File("../stubs/data"));
	}
}
