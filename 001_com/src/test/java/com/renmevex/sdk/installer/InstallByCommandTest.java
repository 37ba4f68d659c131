package com.renmevex.sdk.installer;

import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.tv.PackageTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Install type 2 (config.json's): the pm command, here stubs/bin/pm. */
public class InstallByCommandTest extends PackageTestSupport {

	@Test
	public void phoneInstallsAndUninstallsThroughPmAndHearsItsFailures() throws Exception {
		startTv(0);
		apk(new File(DownloadsManager.getApkFilePath(app, "com.example.game")), "com.example.game");
		command("996|com.example.game|Game|x");
		hear("2|0|com.example.game", null);
		hear("2|1|com.example.game", "Installed");

		installed("com.example.game");
		command("998|com.example.game");
		hear("3|0|com.example.game", null);
		hear("3|1|com.example.game", "Game uninstalled");

		Files.write(new File(DownloadsManager.getApkFilePath(app, "com.example.text")).toPath(), "text".getBytes());
		command("996|com.example.text|Text|x");
		hear("2|-1|Failure [INSTALL_PARSE_FAILED_NOT_APK]", "Install failed: the file is not an APK");

		installed("com.example.other");
		command("998|com.example.other");
		hear("3|-1|Failure [DELETE_FAILED_INTERNAL_ERROR]", "Uninstall failed: internal error");
	}
}
