package com.renmevex.sdk.installer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.tv.PackageTestSupport;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.config.ConfigManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Install type 1: PackageInstaller sessions, the test answering as the system. */
@Config(shadows = PackageTestSupport.SystemSession.class)
public class InstallSilentTest extends PackageTestSupport {

	/** The phone's command, and the session it commits. */
	private IntentSender commitOf(String argLine) throws Exception {
		SystemSession.committed = null;
		command(argLine);
		TestSupport.waitFor("the commit", 5000, () -> SystemSession.committed != null);
		return SystemSession.committed;
	}

	@Test
	public void phoneInstallsAndUninstallsThroughSessions() throws Exception {
		ConfigManager.getInstance(app).getConfigInfo().getInstallInfo().setInstallType(1);
		startTv(0);
		PackageInstaller installer = app.getPackageManager().getPackageInstaller();
		apk(new File(DownloadsManager.getApkFilePath(app, "com.example.game")), "com.example.game");
		IntentSender session = commitOf("996|com.example.game|Game|x");
		hear("2|0|com.example.game", null);
		assertEquals("com.example.game", installer.getAllSessions().get(0).getAppPackageName());
		answer(session, PackageInstaller.STATUS_SUCCESS, 1, "INSTALL_SUCCEEDED");
		hear("2|1|com.example.game", "Installed");

		Files.write(new File(DownloadsManager.getApkFilePath(app, "com.example.text")).toPath(), "text".getBytes());
		answer(commitOf("996|com.example.text|Text|x"), PackageInstaller.STATUS_FAILURE_INVALID, -100, "not an APK");
		hear("2|-1|not an APK", "Install failed: the file is not an APK");

		installed("com.example.game");
		command("998|com.example.game");
		hear("3|0|com.example.game", null);
		answer(shadowOf(installer).getLastUninstalledStatusReceiver("com.example.game"), PackageInstaller.STATUS_SUCCESS, 1, "");
		hear("3|1|com.example.game", "Game uninstalled");
	}
}
