package com.renmevex.sdk.installer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.tv.PackageTestSupport;
import com.renmevex.tv.config.ConfigManager;

import java.io.File;

import org.junit.Test;

/** Install type 3: the system installer, whose end the test broadcasts as the system does. */
public class InstallBySystemTest extends PackageTestSupport {

	@Test
	public void phoneInstallsAndUninstallsThroughTheSystemInstaller() throws Exception {
		ConfigManager.getInstance(app).getConfigInfo().getInstallInfo().setInstallType(3);
		startTv(0);
		File apk = apk(new File(DownloadsManager.getApkFilePath(app, "com.example.game")), "com.example.game");
		command("996|com.example.game|Game|x");
		hear("2|0|com.example.game", null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		hear("2|1|com.example.game", "Installed");

		installed("com.example.game");
		command("998|com.example.game");
		hear("3|0|com.example.game", null);
		Intent uninstaller = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstaller.getAction());
		assertEquals("package:com.example.game", uninstaller.getDataString());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
		hear("3|1|com.example.game", "Game uninstalled");
	}
}
