/*
 * Keeps the TV app running for a set time while following a folder of package-name files in the
 * shadow PackageManager. run installs the home app and the game, seeds the folder and the onDevice
 * set with the game, builds MainActivity and starts the service, then loops. Each 20 ms pass calls
 * followPm, which adds packages whose file appeared and removes those whose file went away, and
 * then idles the main looper.
 */
package com.renmevex.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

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
 * The device (the host's part): a 1280x720 screen, a home screen app com.example.tvhome and one
 * game installed, the monitored com.example.tvgame.racing. Its package list follows the installed
 * packages of the pm stand-in (stubs/bin/pm), which the game is among from the start: an APK that
 * pm installs comes on the device, labelled as its manifest says; a package that pm uninstalls goes.
 * See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class TvAppExample {
	private static final String GAME = "com.example.tvgame.racing";

	@Test
	public void run() throws InterruptedException, IOException {
		TestSupport.installApp("com.example.tvhome", "Home", Intent.CATEGORY_HOME);
		TestSupport.installApp(GAME, "Racing", Intent.CATEGORY_LAUNCHER);
		String tmp = System.getenv("TMPDIR");
		// One folder per JVM, named after its pid, under TMPDIR, or under /tmp when TMPDIR is
		// unset or empty.
		File pmPackages = new File(tmp == null || tmp.isEmpty() ? "/tmp" : tmp, "pm-stand-in-" + ProcessHandle.current().pid());
		pmPackages.mkdirs();
		// The game's file is there from the start, so the first followPm pass does not remove it.
		new File(pmPackages, GAME).createNewFile();
		// onDevice tracks what this loop has put on the device; it starts with the game, installed
		// above, so followPm does not install it again.
		Set<String> onDevice = new HashSet<>(Arrays.asList(GAME));
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.startTv();
		System.out.println("TV app up");
		// Long.getLong reads the system property: -Dexample.seconds=60 gives 60000 ms, and the
		// default is 300 s.
		long end = System.currentTimeMillis() + 1000L * Long.getLong("example.seconds", 300);
		while (System.currentTimeMillis() < end) {
			followPm(pmPackages, onDevice);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Puts on the device what pm has installed since the last call, and takes off what it removed. */
	private static void followPm(File argPmPackages, Set<String> argOnDevice) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Set<String> installed = new HashSet<>(Arrays.asList(argPmPackages.list()));
		for (String packageName : installed) {
			// add returns false for a package already tracked, so each new file is installed once.
			if (argOnDevice.add(packageName)) {
				PackageInfo info = pm.getPackageArchiveInfo(new File(argPmPackages, packageName).getPath(), 0);
				// The file is read as an APK archive; when it is not one, info is null and the
				// package name serves as the label.
				TestSupport.installApp(packageName, info == null ? packageName : info.applicationInfo.loadLabel(pm).toString(), null);
			}
		}
		// An explicit iterator lets entries be removed while the set is walked.
		for (Iterator<String> i = argOnDevice.iterator(); i.hasNext();) {
			String packageName = i.next();
			if (!installed.contains(packageName)) {
				shadowOf(pm).removePackage(packageName);
				i.remove();
			}
		}
	}
}
