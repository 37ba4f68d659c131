package com.renmevex.sdk.download;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.renmevex.tv.GameCallback;
import com.renmevex.tv.PackageTestSupport;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.aidl.RenmevexBinderImpl;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PhoneDownloadTest extends PackageTestSupport {

	@Before
	public void start() throws Exception {
		startTv(0);
	}

	@Test
	public void aRunningDownloadKeepsOthersOutUntilThePhoneCancelsIt() throws Exception {
		HttpServer slow = HttpServer.create(new InetSocketAddress(0), 0);
		slow.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 1 << 20);
			try {
				while (true) {
					exchange.getResponseBody().write(new byte[1000]);
					exchange.getResponseBody().flush();
					Thread.sleep(100);
				}
			} catch (Exception e) {
				exchange.close();
			}
		});
		slow.start();
		command("994|http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.apk|Slow Game|x|com.example.slow");
		hear("0|com.example.slow|0", null);
		assertEquals(View.VISIBLE, downloadViewVisibility());

		command("994|" + url("/game.apk") + "|Game|x|com.example.game");
		hear("0|com.example.game|-3", "Another task is running");

		command("1006");
		hear("0|com.example.slow|-4", "Download of Slow Game cancelled");
		assertEquals(View.GONE, downloadViewVisibility());
		slow.stop(0);
	}

	@Test
	public void failuresAreToldToThePhoneAndShownByTheirCode() throws Exception {
		command("994|" + url("/missing.apk") + "|Game|x|com.example.missing");
		hear("0|com.example.missing|-1", "Download failed: the address was not found");

		command("994|http://127.0.0.1:1/game.apk|Game|x|com.example.refused");
		hear("0|com.example.refused|-1", "Download failed: data error");

		assertEquals(-1, DownloadsManager.getInstance(app).startDownload("no url", "com.example.bad", null));
	}

	@Test
	public void aidlDownloadReportsToTheRegisteredCallback() throws Exception {
		GameCallback game = new GameCallback();
		RenmevexBinderImpl binder = new RenmevexBinderImpl(app);
		binder.registerCallback(game);
		binder.download("com.example.game", url("/game.apk"));
		TestSupport.waitFor("the download's end", 10000, () -> game.heard.size() == 2);
		assertEquals(List.of("download com.example.game 0", "download com.example.game 1"), game.heard);
	}
}
