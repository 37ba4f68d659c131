package com.renmevex.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.tv.PackageTestSupport;
import com.renmevex.tv.config.ConfigManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DownloadsManagerTest extends PackageTestSupport {

	@Test
	public void phoneDownloadGoesToTheDownLoadPathAndIsInstalled() throws Exception {
		startTv(0);
		PreferencesUtils.putString(app, "DownLoadPath", folder.newFolder("dl").getPath());
		ConfigManager.getInstance(app).getConfigInfo().setAutoDeleteApkFile(false);
		command("994|" + url("/game.apk") + "|Game|" + url("/icon.png") + "|com.example.game");

		hear("0|com.example.game|0", null);
		hear("0|com.example.game|1", null);
		hear("2|1|com.example.game", "Installed");
		assertArrayEquals(Files.readAllBytes(data("game.apk").toPath()),
				Files.readAllBytes(new File(folder.getRoot(), "dl/com.example.game.apk").toPath()));
		assertEquals(View.GONE, downloadViewVisibility());
	}
}
