/*
 * Checks the service's self-update. offer() rewrites update.xml with a version and an APK URL, and
 * startTv(80) or a later startCommand makes the service read it. Versions 1.0 and 0.9, which are
 * not newer than 1.0, must leave no downloaded APK. Version 1.1 must lead to a package-installer
 * session for com.renmevex.tv that the SystemSession shadow records as committed.
 */
package com.renmevex.tv.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.tv.PackageTestSupport;
import com.renmevex.tv.RenmevexService;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.config.ConfigManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The service's start checks config.json's updateUrl (port 80 here) against versionName 1.0. */
@Config(shadows = PackageTestSupport.SystemSession.class)
public class SelfUpdateTest extends PackageTestSupport {

	private void offer(String argVersion) throws Exception {
		Files.write(data("update/update.xml").toPath(), ("<update><version>" + argVersion
				+ "</version><url>http://localhost/update/renmevex.apk</url><desc>d</desc></update>").getBytes());
	}

	/**
	 * Waits a fixed 2 s, because a skipped update gives no signal to wait for.
	 */
	private void waitAWhile() {
		long end = System.currentTimeMillis() + 2000;
		TestSupport.waitFor("a while", 5000, () -> System.currentTimeMillis() > end);
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalledTheSameOrAnOlderOneIsNot() throws Exception {
		// Set before the service starts, so the update check reads install type 1.
		ConfigManager.getInstance(app).getConfigInfo().getInstallInfo().setInstallType(1);
		// Places a package file for com.renmevex.tv at update/renmevex.apk, which is the URL
		// offer() writes.
		apk(data("update/renmevex.apk"), "com.renmevex.tv");
		offer("1.0");
		ServiceController<RenmevexService> tv = startTv(80);
		waitAWhile();
		offer("0.9");
		// A new start id makes the service run its update check again against the rewritten
		// update.xml.
		tv.startCommand(0, 2);
		waitAWhile();
		assertFalse(new File(DownloadsManager.getApkFilePath(app, "com.renmevex.tv")).exists());

		offer("1.1");
		tv.startCommand(0, 3);
		TestSupport.waitFor("the update's commit", 10000, () -> SystemSession.committed != null);
		assertEquals("com.renmevex.tv", app.getPackageManager().getPackageInstaller().getAllSessions().get(0).getAppPackageName());
	}
}
