/*
 * Sends each broadcast action that the service's receiver handles and checks the answer. The
 * answer is either a broadcast the app sends back, read from the shadow application's sent
 * intents, or a message the phone hears. Downloads and installs are then driven by broadcasts, and
 * ManipulationCallbackListenerimpl's free flag decides whether they run or are refused.
 */
package com.renmevex.tv.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renmevex.tv.PackageTestSupport;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.impl.ManipulationCallbackListenerimpl;
import com.renmevex.tv.view.RenmevexAlertDialog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Other apps' broadcasts to the receiver RenmevexService registers; config.json's install type 2 (the pm command). */
public class RenmevexBroadcastReceiverTest extends PackageTestSupport {

	/** The values of the extra in every broadcast of the action sent so far. */
	private List<Object> sent(String argAction, String argExtra) {
		// getBroadcastIntents keeps every intent sent so far, the test's own included, so
		// filtering by the answer's action leaves the app's replies in the order they were sent.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> argAction.equals(i.getAction()))
				.map(i -> i.getExtras().get(argExtra)).collect(Collectors.toList());
	}

	private void waitForSent(String argAction, String argExtra, Object argValue) {
		// contains compares with equals, so the value must match the extra's boxed type, such as
		// Boolean true or Integer 1, not their strings.
		TestSupport.waitFor(argAction + " " + argValue, 10000, () -> sent(argAction, argExtra).contains(argValue));
	}

	@Test
	public void eachActionDoesItsWorkAndTheQuestionsAreAnswered() throws Exception {
		startTv(0);
		app.sendBroadcast(new Intent("com.device.connect.flag"));
		waitForSent("com.device.connect.info", "flag", true);
		app.sendBroadcast(new Intent("com.renmevex.getinfo.channelId.flag"));
		waitForSent("com.renmevex.getinfo.channelId", "channelId", "CH-0000");
		app.sendBroadcast(new Intent("com.renmevex.getinfo.key.flag"));
		waitForSent("com.renmevex.getinfo.key", "key", "RMX-TV-DEMO");
		app.sendBroadcast(new Intent("com.zalrelio.InputMethodshow"));
		// The input method broadcast reaches the phone as 5|1.
		hear("5|1", null);

		TestSupport.installApp("com.example.open", null, Intent.CATEGORY_LAUNCHER);
		app.sendBroadcast(new Intent("com.renmevex.game.open").putExtra("packageName", "com.example.open"));
		hear("4|com.example.open", null);
		TestSupport.installApp("com.example.vr", null, Intent.CATEGORY_LAUNCHER);
		app.sendBroadcast(new Intent("com.renmevex.game.play").putExtra("packageName", "com.example.vr").putExtra("type", "105"));
		hear("4|com.example.vr", null);
		// After the play broadcast with type 105, the latest dialog is a RenmevexAlertDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof RenmevexAlertDialog);

		app.sendBroadcast(new Intent("com.renmevex.game.download").putExtra("packageName", "com.example.game")
				.putExtra("url", url("/game.apk")).putExtra("appName", "Game").putExtra("imageUrl", "x"));
		// The download fetches game.apk from the server started by startTv and then installs it;
		// install result 1 comes after download results 0 and 1.
		waitForSent("come.renmevex.game.install.state", "result", 1);
		assertEquals(List.of(0, 1), sent("com.renmevex.game.download.state", "result"));

		// With the free flag false, both the download and the install are answered with -3 on the
		// download state action, and no install state is sent.
		ManipulationCallbackListenerimpl.setFree(false);
		app.sendBroadcast(new Intent("com.renmevex.game.download").putExtra("packageName", "com.example.busy").putExtra("url", url("/game.apk")));
		File file = apk(new File(folder.getRoot(), "other.apk"), "com.example.other");
		app.sendBroadcast(new Intent("com.renmevex.game.install").putExtra("packageName", "com.example.other").putExtra("filePath", file.getPath()));
		// Four download state results in all: the first download's two plus the two refusals.
		TestSupport.waitFor("both refused", 5000, () -> sent("com.renmevex.game.download.state", "result").size() == 4);
		assertEquals(List.of(0, 1, -3, -3), sent("com.renmevex.game.download.state", "result"));
		// Set back so the next install runs; setFree is static, so leaving it false would carry
		// into later tests.
		ManipulationCallbackListenerimpl.setFree(true);

		app.sendBroadcast(new Intent("com.renmevex.game.install").putExtra("packageName", "com.example.other").putExtra("filePath", file.getPath()));
		TestSupport.waitFor("the install", 10000, () -> sent("come.renmevex.game.install.state", "result").size() == 4);
		// Both installs' results: 0 and 1 from the first download's install, then 0 and 1 from
		// this one.
		assertEquals(List.of(0, 1, 0, 1), sent("come.renmevex.game.install.state", "result"));
	}
}
