/*
 * Drives the TV's handling of phone commands from end to end. Each test starts the TV service,
 * connects a Phone as "user-1" and sends command strings. It then checks the result in two ways:
 * it polls the phone for the TV's answer by prefix, and it reads Robolectric shadows for the side
 * effect, such as started activities, force-stopped packages, toasts or preferences. Files and
 * preferences are looked up under the static tv application, because the singletons wrote them
 * there. Shadows are read from the current test's app.
 */
package com.renmevex.tv.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;

import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.stubs.Phone;
import com.renmevex.tv.R;
import com.renmevex.tv.GameCallback;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.aidl.IRenmevexBinder;
import com.renmevex.tv.game.GameDaoManager;

import java.io.File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A connected phone's commands on the TV's command port; the TV's answers on the phone's ports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class PhoneCommandsTest {
	/** The TV's singletons keep the application of the process's first test: its files and settings. */
	private static Application tv;
	/**
	 * Fresh for every test; started activities, the package manager and the activity manager are
	 * read through its shadows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<?> service;
	private Phone phone;

	@Before
	public void connect() throws Exception {
		// Only the first test in the process sets tv, and every later test reuses it.
		tv = tv == null ? app : tv;
		// Kept so a test can bind to the running service and register a callback with it.
		service = TestSupport.startTv();
		phone = TestSupport.connectPhone("user-1");
	}

	@After
	public void close() throws Exception {
		phone.close();
	}

	/**
	 * Polls for up to 5 s for a phone message beginning with argPrefix and fails the wait if none
	 * arrives. The one-element array lets the lambda hand the taken message out.
	 */
	private String answer(String argPrefix) {
		String[] answer = new String[1];
		TestSupport.waitFor("the TV's " + argPrefix, 5000, () -> (answer[0] = phone.takeMessage(argPrefix)) != null);
		return answer[0];
	}

	private void install(String argPackage) {
		TestSupport.installApp(argPackage, null, null);
	}

	private void installGame(String argPackage, String argCategory) {
		TestSupport.installApp(argPackage, null, argCategory);
	}

	/**
	 * True once the TV has force-stopped the package, as recorded by the ActivityManager shadow.
	 */
	private boolean stopped(String argPackage) {
		return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isPackageForceStopped(argPackage);
	}

	@Test
	public void appListHasTheInstalledAppsDownloadedFilesCurrentStateAndHistory() throws Exception {
		installGame("com.game.one", Intent.CATEGORY_LAUNCHER);
		// an icon that is no bitmap (adaptive or vector on current devices)
		install("com.game.shape");
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.game.shape", new ShapeDrawable());
		// An empty file at the APK path under tv is enough for it to be listed as a downloaded
		// file.
		assertTrue(new File(DownloadsManager.getApkFilePath(tv, "com.game.two")).createNewFile());
		GameDaoManager.getInstance(app).saveGameBeanByPackageName("com.game.one");
		// Registers com.game.two under TYPE_DOWNLOAD, which makes the list's third entry report it
		// with appState 1.
		ManipulationCallbackListenerimpl.isFree("com.game.two", ManipulationCallbackListenerimpl.TYPE_DOWNLOAD);

		phone.command("993");
		// substring(2) drops the "1|" prefix. What is left is a JSON array: installed applications
		// in install order at 0, downloaded FileNames at 1, the current state at 2 and the saved
		// history at 3.
		JSONArray list = new JSONArray(answer("1|").substring(2));
		assertEquals("com.game.one", list.getJSONObject(0).getJSONArray("applications").getJSONObject(0).getString("packageName"));
		assertEquals("com.game.shape", list.getJSONObject(0).getJSONArray("applications").getJSONObject(1).getString("packageName"));
		assertEquals("com.game.two", list.getJSONObject(1).getJSONArray("FileNames").getJSONObject(0).getString("fileName"));
		assertEquals("com.game.two", list.getJSONObject(2).getString("appPackage"));
		assertEquals(1, list.getJSONObject(2).getInt("appState"));
		assertTrue(list.getJSONObject(3).toString().contains("\"packageName\":\"com.game.one\""));
	}

	@Test
	public void openStartsTheGameAndTellsThePhone() throws Exception {
		installGame("com.game.open", Intent.CATEGORY_LAUNCHER);
		// The answer is "4|" followed by the package name, and the next activity started belongs
		// to the game.
		phone.command("997|com.game.open");
		assertEquals("4|com.game.open", answer("4|"));
		assertEquals("com.game.open", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void closeStopsTheCurrentGameAndTheTvReportsNoGame() throws Exception {
		installGame("com.game.close", Intent.CATEGORY_LAUNCHER);
		phone.command("997|com.game.close");
		answer("4|com.game.close");
		// The game is opened first, so that 991 has a current game for the TV to force-stop.
		phone.command("991");
		TestSupport.waitFor("the game's stop", 5000, () -> stopped("com.game.close"));
		// Takes any older 2049 reply, so that the loop below only accepts a reply sent after
		// discover(), whose packageName is empty.
		phone.takeReply("2049");
		phone.discover();
		TestSupport.waitFor("the discovery reply", 5000, () -> {
			String reply = phone.takeReply("2049");
			return reply != null && reply.contains("\"packageName\":\"\"");
		});
	}

	@Test
	public void screenshotReachesThePhoneAsJpeg() throws Exception {
		phone.command("992");
		byte[][] shot = new byte[1][];
		// A screenshot gets 10 s rather than 5. The first two bytes, 0xFF 0xD8, are the JPEG
		// start-of-image marker.
		TestSupport.waitFor("the screenshot", 10000, () -> (shot[0] = phone.takeScreenshot()) != null);
		assertEquals((byte) 0xFF, shot[0][0]);
		assertEquals((byte) 0xD8, shot[0][1]);
	}

	@Test
	public void deleteRemovesTheDownloadedApkAndReportsAMissingOne() throws Exception {
		// The path is built from tv because DownloadsManager's files live under the first test's
		// application.
		File apk = new File(DownloadsManager.getApkFilePath(tv, "com.game.old"));
		assertTrue(apk.createNewFile());
		phone.command("1005|com.game.old");
		// "8|1|" plus the package is sent after the file is deleted, together with the success
		// toast. Repeating the command for the now missing file gives "8|-1|".
		assertEquals("8|1|com.game.old", answer("8|"));
		assertFalse(apk.exists());
		assertEquals(app.getString(R.string.delete_file_success), PhoneConnectionTest.toast());
		phone.command("1005|com.game.old");
		assertEquals("8|-1|com.game.old", answer("8|"));
	}

	@Test
	public void killStopsBackgroundAppsButNotTheLauncherWhiteListOrRenmevex() throws Exception {
		install("com.game.bg");
		install("com.android.settings");
		installGame("com.tv.launcher", Intent.CATEGORY_HOME);
		phone.command("1009");
		// Only the background app is awaited. The settings app, the launcher (installed with
		// CATEGORY_HOME) and the TV's own package are checked once it has been stopped.
		TestSupport.waitFor("the background app's stop", 5000, () -> stopped("com.game.bg"));
		assertFalse(stopped("com.android.settings"));
		assertFalse(stopped("com.tv.launcher"));
		assertFalse(stopped(app.getPackageName()));
	}

	@Test
	public void gameGetsThePhonesMessageAndKeyTextAndThePhoneGetsTheScene() throws Exception {
		GameCallback game = new GameCallback();
		// Binds to the started service and registers a GameCallback through the AIDL stub, so
		// game.heard records what the TV passes on.
		IRenmevexBinder.Stub.asInterface(service.get().onBind(new Intent())).registerCallback(game);
		// A 1010 message reaches the game as "phone jump". The control channel's "text|a|b"
		// reaches it as "key a|b".
		phone.command("1010|jump");
		TestSupport.waitFor("the message", 5000, () -> game.heard.contains("phone jump"));
		phone.control("text|a|b");
		TestSupport.waitFor("the key text", 5000, () -> game.heard.contains("key a|b"));
		phone.command("1008");
		// With the callback registered, 1008 is answered with "15|42|".
		assertEquals("15|42|", answer("15|"));
	}

	@Test
	public void setUserInfoStoresTheOpenId() throws Exception {
		// The JSON's openId is stored under userOpenId in tv's preferences, replacing "user-1".
		phone.command("1011|{\"openId\":\"user-2\"}");
		TestSupport.waitFor("the openId", 5000, () -> "user-2".equals(PreferencesUtils.getString(tv, "userOpenId")));
	}

	@Test
	public void gyroscopeCommandsToastItsStartAndEnd() throws Exception {
		// Waiting for the connect toast first makes the count exactly 1, so the next toast is the
		// one caused by 1012.
		TestSupport.waitFor("the connect toast", 5000, () -> ShadowToast.shownToastCount() == 1);
		phone.command("1012|1");
		TestSupport.waitFor("the toast", 5000, () -> ShadowToast.shownToastCount() == 2);
		assertEquals(app.getString(R.string.gyrosope_ing), PhoneConnectionTest.toast());
		phone.command("1012|0");
		TestSupport.waitFor("the end toast", 5000, () -> PhoneConnectionTest.toast().equals(app.getString(R.string.gyrosope_end)));
	}

	@Test
	public void unknownAndMalformedCommandsChangeNothing() throws Exception {
		TestSupport.waitFor("the connect toast", 5000, () -> ShadowToast.shownToastCount() == 1);
		// The list holds an unknown code, a non-numeric code, an empty string, JSON that does not
		// parse, and 1005 and 997 without their package.
		for (String command : new String[] { "4242|x", "open|x", "", "1011|not json", "1005", "997" }) {
			phone.command(command);
		}
		// Assertions only begin once the TV has answered this later command.
		phone.command("993");
		answer("1|");
		// No toast beyond the connect one, no other message, the openId still "user-1" and no
		// activity started.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(phone.getMessages().isEmpty());
		assertEquals("user-1", PreferencesUtils.getString(tv, "userOpenId"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
