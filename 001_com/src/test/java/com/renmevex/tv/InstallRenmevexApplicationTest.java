/*
 * Checks that installing the bundled apps sends only the missing one to the system. The config's
 * install type is set to 1 with the input method and the market both enabled, both APKs are placed
 * in the cache folder, and the launcher is already installed.
 */
package com.renmevex.tv;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInstaller;

import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.config.InstallInfo;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * SystemSession keeps the commit's status receiver without answering, so the session stays open
 * and getAllSessions still counts it.
 */
@Config(shadows = PackageTestSupport.SystemSession.class)
public class InstallRenmevexApplicationTest extends PackageTestSupport {

	@Test
	public void aBundledAppIsInstalledWhenMissingAndSkippedWhenPresent() throws Exception {
		InstallInfo info = ConfigManager.getInstance(app).getConfigInfo().getInstallInfo();
		info.setInstallType(1);
		info.setIsInstallInputmethod(true);
		info.setIsInstallmarket(true);
		apk(new File(app.getCacheDir(), "com.renmevex.inputmethod.apk"), "com.renmevex.inputmethod");
		apk(new File(app.getCacheDir(), "com.calberio.launcher.apk"), "com.calberio.launcher");
		installed("com.calberio.launcher");

		new InstallRenmevexApplication(app).installRenmevexApplication();
		// Waiting a second past the first commit gives a second session time to appear; the single
		// session below shows the installed launcher was skipped.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.waitFor("the commit and a while", 5000,
				() -> SystemSession.committed != null && System.currentTimeMillis() > end);
		List<PackageInstaller.SessionInfo> sessions = app.getPackageManager().getPackageInstaller().getAllSessions();
		assertEquals(1, sessions.size());
		assertEquals("com.renmevex.inputmethod", sessions.get(0).getAppPackageName());
	}
}
