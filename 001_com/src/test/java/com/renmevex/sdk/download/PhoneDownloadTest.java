package com.renmevex.sdk.download;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.renmevex.tv.PackageTestSupport;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.aidl.IRenmevexCallback;
import com.renmevex.tv.aidl.RenmevexBinderImpl;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
	public void failuresAreToldToThePhoneAndShownByTheirCode() {
		command("994|" + url("/missing.apk") + "|Game|x|com.example.missing");
		hear("0|com.example.missing|-1", "Download failed: the address was not found");

		command("994|http://127.0.0.1:1/game.apk|Game|x|com.example.refused");
		hear("0|com.example.refused|-1", "Download failed: data error");

		assertEquals(-1, DownloadsManager.getInstance(app).startDownload("no url", "com.example.bad", null));
	}

	@Test
	public void aidlDownloadReportsToTheRegisteredCallback() throws Exception {
		List<String> heard = new CopyOnWriteArrayList<String>();
		RenmevexBinderImpl binder = new RenmevexBinderImpl(app);
		binder.registerCallback(new IRenmevexCallback.Stub() {
			public void installCallback(String argPackageName, int argCode, String argMessage) {
			}

			public void uninstallCallback(String argPackageName, int argCode, String argMessage) {
			}

			public void downloadCallback(String argPackageName, int argCode, String argMessage) {
				heard.add(argPackageName + " " + argCode);
			}

			public void sendMessageToGame(String argMessage) {
			}

			public void phoneSendMessageToGame(String argMessage) {
			}

			public int getCurSceneValue() {
				return 0;
			}
		});
		binder.download("com.example.game", url("/game.apk"));
		TestSupport.waitFor("the download's end", 10000, () -> heard.size() == 2);
		assertEquals(List.of("com.example.game 0", "com.example.game 1"), heard);
	}
}
