/*
 * Base class for tests that need the TV, a phone and a file server together. startTv serves a
 * temporary data folder holding game.apk, starts RenmevexService and connects a phone, and stop
 * closes both after each test. The helpers build minimal APK zips, read the latest toast, wait for
 * and take a phone message, and find the download view among the window's views. SystemSession and
 * answer act as the system's side of installs.
 */
package com.renmevex.tv;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.view.View;
import android.widget.TextView;

import com.renmevex.stubs.Phone;
import com.renmevex.stubs.StandInServer;
import com.renmevex.tv.view.RenmevexDownloadView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What the download and install tests share: the TV with a phone and a file server, APK files, the
 * toast's text, the phone's answers, and the system's part in installs. The app's singletons keep
 * the first test's context, so a test that needs the TV's files or settings is alone in its class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PackageTestSupport {
	/**
	 * A new temporary folder for each test, so each test's data folder and APKs start empty.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected final Application app = RuntimeEnvironment.getApplication();
	/**
	 * server and phone stay null unless startTv ran, and stop relies on that.
	 */
	protected StandInServer server;
	protected Phone phone;

	/** Serves the data folder, with game.apk of com.example.game, starts the TV and connects a phone. */
	protected ServiceController<RenmevexService> startTv(int argPort) throws IOException {
		// game.apk must exist before the server starts serving the folder; data("") is the data
		// folder itself.
		apk(data("game.apk"), "com.example.game");
		server = StandInServer.start(argPort, data(""));
		ServiceController<RenmevexService> tv = TestSupport.startTv();
		phone = TestSupport.connectPhone("user");
		return tv;
	}

	@After
	public void stop() throws IOException {
		// Only phone is checked because startTv sets server before phone; a test that never called
		// startTv skips both.
		if (phone != null) {
			phone.close();
			server.stop();
		}
	}

	protected File data(String argName) {
		return new File(folder.getRoot(), "data/" + argName);
	}

	protected String url(String argPath) {
		return "http://127.0.0.1:" + server.getPort() + argPath;
	}

	/** A phone's command, sent to the TV's command port. */
	protected void command(String argLine) throws IOException {
		phone.command(argLine);
	}

	/** A tiny APK stand-in: a zip holding a text AndroidManifest.xml of the package. */
	protected static File apk(File argFile, String argPackageName) throws IOException {
		// Creates data/ or any other missing parent folder on first use.
		argFile.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(argFile))) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"" + argPackageName + "\"/>").getBytes());
		}
		return argFile;
	}

	protected static String toast() {
		// Null while no toast has been shown; otherwise the text of the showmsg_view_content view
		// inside the toast's custom view.
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.showmsg_view_content)).getText().toString();
	}

	/** Waits until the phone has heard this message and the toast, when given, shows. */
	protected void hear(String argMessage, String argToast) {
		TestSupport.waitFor(argMessage + " / " + argToast, 10000, () -> (argToast == null || argToast.equals(toast()))
				&& phone.getMessages().contains(argMessage));
		// takeMessage is called only after both conditions held, so a toast mismatch times out
		// before the message is taken.
		phone.takeMessage(argMessage);
	}

	protected int downloadViewVisibility() {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		// Searches from the end, so the most recently added RenmevexDownloadView wins when several
		// are attached.
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i) instanceof RenmevexDownloadView) {
				return views.get(i).getVisibility();
			}
		}
		// -1 matches none of VISIBLE, INVISIBLE or GONE, so it means no download view is attached.
		return -1;
	}

	/** The system's part after an install: the package, labelled "Game", is on the device. */
	protected void installed(String argPackageName) {
		TestSupport.installApp(argPackageName, "Game", null);
	}

	/** The system's answer to a session's commit or an uninstall: status, platform number, message. */
	protected void answer(IntentSender argReceiver, int argStatus, int argLegacyStatus, String argMessage) throws Exception {
		// The extras follow a PackageInstaller status intent, with the legacy status under its
		// literal key. For example, answer(SystemSession.committed,
		// PackageInstaller.STATUS_SUCCESS, ...) completes the commit SystemSession held.
		argReceiver.sendIntent(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, argStatus)
				.putExtra("android.content.pm.extra.LEGACY_STATUS", argLegacyStatus)
				.putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, argMessage), null, null);
	}

	/** The system's part in a session: the commit waits for the test's answer. */
	@Implements(PackageInstaller.Session.class)
	public static class SystemSession extends ShadowPackageInstaller.ShadowSession {
		/**
		 * Static and volatile because the app commits on its own thread while the test thread
		 * polls it; nothing in this class resets it.
		 */
		public static volatile IntentSender committed;

		@Implementation
		protected void commit(IntentSender argStatusReceiver) {
			// Keeps the receiver without calling it, so the install stays pending until the test
			// calls answer.
			committed = argStatusReceiver;
		}
	}
}
