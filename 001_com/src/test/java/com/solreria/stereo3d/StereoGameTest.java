/*
 * Runs the 3D game path through GmaxSplashActivity. A 997 command with mode 101 starts the splash
 * with the gmaxE file's path, URL and directory, starts GmaxGameWatch and sets is3DMode. The
 * splash then fetches or restores the gmaxE off the main thread, shows a hint in the default
 * locale and launches the game's Main activity. A 991 command or the home key ends the 3D mode. A
 * local HttpServer on port 80 reproduces a chunked answer, a cut body and a stalled server.
 */
package com.solreria.stereo3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renmevex.stubs.StandInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.impl.ManipulationCallbackListenerimpl;
import com.solreria.stereo3d.words.ENWords;
import com.solreria.stereo3d.words.ZHWords;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StereoGameTest {
	static final String GAME = "com.example.game3d";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default locale is captured at construction, so restoreLocale can undo the Chinese locale
	 * one test sets.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** Installs a game with a launcher activity. */
	static void install(String argPackageName) {
		TestSupport.installApp(argPackageName, null, Intent.CATEGORY_LAUNCHER);
	}

	/** Waits for the started activity or service of the class, skipping others. */
	private Intent next(Class<?> argClass, boolean argService) {
		Intent[] found = new Intent[1];
		TestSupport.waitFor(argClass.getSimpleName(), 5000, () -> {
			Intent intent;
			// Drains the started-intent queue and discards the intents that do not match, so later
			// calls do not meet them again.
			while ((intent = argService ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity()) != null) {
				// Implicit intents have no component and are skipped.
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(argClass.getName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The splash's check runs off the main thread: waits for the hint it shows when done. */
	private static void waitForHint(GmaxSplashActivity argActivity) {
		TestSupport.waitFor("the splash's hint", 5000, () -> argActivity.hint.getText().length() > 0);
	}

	@Test
	public void phoneOpensA3DGameThroughTheSplashAndClosingOrHomeEndsThe3DMode() throws Exception {
		install(GAME);
		SharedPreferences prefs = app.getSharedPreferences("stereo3d", 0);
		StandInServer server = TestSupport.startServer(80);
		try {
			TestSupport.startTv();
			// The splash intent must carry FLAG_ACTIVITY_NEW_TASK, because it is started from the
			// application context.
			ManipulationCallbackListenerimpl.getInstance(app).onData("127.0.0.1", ("997|" + GAME + "|101").getBytes());
			Intent splash = next(GmaxSplashActivity.class, false);
			String path = UtilResources.GMAX_DIR + GAME + ".gmaxE";
			assertEquals(GAME, splash.getStringExtra("gamePackageName"));
			assertEquals(DisplayMode.LEFT_RIGHT, splash.getIntExtra("displayMode", -1));
			assertEquals(path, splash.getStringExtra("gmaxeFilePath"));
			assertEquals("http://gmax.solreria.example/gmaxE/" + GAME + ".gmaxE", splash.getStringExtra("gmaxeFileUrl"));
			assertEquals(UtilResources.GMAX_DIR, splash.getStringExtra("gmaxeFileDir"));
			assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// The watch service is awaited before is3DMode is checked.
			Intent watch = next(GmaxGameWatch.class, true);
			assertTrue(prefs.getBoolean("is3DMode", false));

			// setup() starts the splash's check. Once the hint is shown, the served file has been
			// written both to the game's path and to the backup.
			GmaxSplashActivity activity = Robolectric.buildActivity(GmaxSplashActivity.class, splash).setup().get();
			waitForHint(activity);
			byte[] served = Files.readAllBytes(Paths.get("../stubs/data/gmaxE/" + GAME + ".gmaxE"));
			assertArrayEquals(served, Files.readAllBytes(Paths.get(path)));
			assertArrayEquals(served, Files.readAllBytes(Paths.get(UtilResources.GMAX_BACKUP + GAME + ".gmaxE")));
			assertEquals(new ENWords().getGmaxTV(), activity.hint.getText().toString());
			// Three seconds of main-looper time let the splash launch the game's Main activity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(new ComponentName(GAME, GAME + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());

			// The 991 command turns is3DMode off.
			ManipulationCallbackListenerimpl.getInstance(app).onData("127.0.0.1", "991".getBytes());
			TestSupport.waitFor("the 3D mode off", 5000, () -> !prefs.getBoolean("is3DMode", true));

			// The watch service is created so that its home-key receiver exists. The "homekey"
			// broadcast then empties the stereo3d preferences.
			Robolectric.buildService(GmaxGameWatch.class, watch).create();
			app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(prefs.getAll().isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void splashRestoresTheBackupWhenTheServerIsDownAndHintsInChinese() throws Exception {
		install(GAME);
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		// No server runs, so the gmaxE must come from the backup written here. The game's own copy
		// is deleted first.
		new File(UtilResources.GMAX_BACKUP).mkdirs();
		Files.write(Paths.get(UtilResources.GMAX_BACKUP + GAME + ".gmaxE"), "backup".getBytes());
		new File(UtilResources.GMAX_DIR + GAME + ".gmaxE").delete();
		// openGame succeeds even with no server running.
		assertEquals(StereoGame.OpenGameResult.Success, StereoGame.getInstance().openGame(GAME, app, DisplayMode.LEFT_RIGHT));

		GmaxSplashActivity activity = Robolectric.buildActivity(GmaxSplashActivity.class, next(GmaxSplashActivity.class, false)).setup().get();
		waitForHint(activity);
		assertEquals("backup", new String(Files.readAllBytes(Paths.get(UtilResources.GMAX_DIR + GAME + ".gmaxE"))));
		assertEquals(new ZHWords().getGmaxTV(), activity.hint.getText().toString());
	}

	/** What the gmaxE server does with a request: "chunked", "cut" (10 of 100 bytes, then silence) or "stall". */
	private static volatile String serving;

	/**
	 * Serves one request according to serving. A length of 0 in sendResponseHeaders selects
	 * chunked encoding of unknown length. "cut" declares 100 bytes, sends 10 and then waits 2.5 s
	 * before closing. Any other value waits 2.5 s without sending headers.
	 */
	private static void serve(HttpExchange argExchange) throws IOException {
		try {
			if ("chunked".equals(serving)) {
				argExchange.sendResponseHeaders(200, 0);
				argExchange.getResponseBody().write("chunked".getBytes());
			} else if ("cut".equals(serving)) {
				argExchange.sendResponseHeaders(200, 100);
				argExchange.getResponseBody().write("0123456789".getBytes());
				argExchange.getResponseBody().flush();
				Thread.sleep(2500);
			} else {
				Thread.sleep(2500);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		argExchange.close();
	}

	@Test
	public void splashSavesAGmaxEOfUnknownLengthKeepsItWhenADownloadIsCutAndDoesNotWaitForTheServer() throws Exception {
		install(GAME);
		new File(UtilResources.GMAX_BACKUP + GAME + ".gmaxE").delete();
		new File(UtilResources.GMAX_DIR + GAME + ".gmaxE").delete();
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/", StereoGameTest::serve);
		server.start();
		try {
			assertEquals(StereoGame.OpenGameResult.Success, StereoGame.getInstance().openGame(GAME, app, DisplayMode.LEFT_RIGHT));
			Intent splash = next(GmaxSplashActivity.class, false);
			// Set before the splash is built, because building the splash is what sends the
			// request.
			serving = "chunked";
			waitForHint(Robolectric.buildActivity(GmaxSplashActivity.class, splash).setup().get());
			assertEquals("chunked", new String(Files.readAllBytes(Paths.get(UtilResources.GMAX_DIR + GAME + ".gmaxE"))));

			serving = "cut";
			waitForHint(Robolectric.buildActivity(GmaxSplashActivity.class, splash).setup().get());
			// After the cut download, the file from the chunked answer is still in place.
			assertEquals("chunked", new String(Files.readAllBytes(Paths.get(UtilResources.GMAX_DIR + GAME + ".gmaxE"))));

			// a server that does not answer: the screen is up at once, its hint follows
			serving = "stall";
			long start = System.currentTimeMillis();
			GmaxSplashActivity activity = Robolectric.buildActivity(GmaxSplashActivity.class, splash).setup().get();
			// setup() returns within 1 s even though the server waits 2.5 s.
			assertTrue(System.currentTimeMillis() - start < 1000);
			waitForHint(activity);
		} finally {
			server.stop(0);
		}
	}
}
