/*
 * Runs the update flow end to end. A local HTTP server on port 80 serves the update XML and the
 * APK. The package manager is given the installed version and signatures, and creating the input
 * method starts the update service. Tests then wait on the main looper for the dialog, press OK,
 * and check the install Intent, the downloaded file, or that the service stopped.
 */
package com.renmevex.inputmethod.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.renmevex.inputmethod.R;
import com.renmevex.inputmethod.RenmevexInputMethod;
import com.renmevex.inputmethod.util.Constants;
import com.renmevex.stubs.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RenmevexInputMethodUpdateServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The path the service downloads to. The archive signature is registered for this same path,
	 * and the tests read or check the file there afterwards.
	 */
	private final File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Constants.FILENAME);
	private StandInServer server;
	private RenmevexInputMethodUpdateService service;

	@Before
	public void startServer() throws Exception {
		// updates.example (stubs/hosts): inputmethod/inputmethod.xml offers versionCode 2
		server = StandInServer.start(80, new File("../stubs/data"));
	}

	@After
	public void stopServer() {
		// Stops the server after each test, so the next test can bind port 80 again.
		server.stop();
	}

	/** The system: this package installed with its version and signature, the downloaded archive's signature; then the input method starts the update. */
	private void startUpdate(int argInstalledVersion, String argArchiveSignature) throws Exception {
		// Starts from this package's real PackageInfo, so only the version and signatures change.
		PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		installed.versionCode = argInstalledVersion;
		installed.signatures = new Signature[] {new Signature("cafe")};
		shadowOf(app.getPackageManager()).installPackage(installed);
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] {new Signature(argArchiveSignature)};
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		// Takes the start Intent the input method sent and uses it to start the update service
		// under test.
		Robolectric.buildService(RenmevexInputMethod.class).create();
		Intent start = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(RenmevexInputMethodUpdateService.class, start).create().startCommand(0, 1).get();
	}

	private void waitFor(BooleanSupplier argCondition) throws InterruptedException {
		// Polls up to 500 times at 20 ms, about 10 s, idling the main looper each round so posted
		// dialogs and stopSelf calls run. The final assert fails if the condition never held.
		for (int i = 0; i < 500 && !argCondition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(argCondition.getAsBoolean());
	}

	/** Waits for the dialog, presses OK, waits for the service to stop. */
	private Dialog acceptUpdate() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok).performClick();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		return dialog;
	}

	@Test
	public void aNewerVersionIsAskedDownloadedAndOpened() throws Exception {
		// Installed version 1 against the offered 2, with matching signatures, runs the whole
		// path: dialog, download, installer.
		startUpdate(1, "cafe");
		Dialog dialog = acceptUpdate();
		assertEquals(app.getString(R.string.update_message, "1.1"),
				((TextView) dialog.findViewById(R.id.update_message)).getText().toString());
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertArrayEquals(Files.readAllBytes(new File("../stubs/data/inputmethod/RenmevexInputMethod.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aForeignSignatureDeletesTheDownload() throws Exception {
		startUpdate(1, "beef");
		acceptUpdate();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(apk.exists());
	}

	@Test
	public void noNewerVersionStopsTheService() throws Exception {
		// Equal versions do not count as newer: 2 installed against 2 offered gives no dialog.
		startUpdate(2, "cafe");
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
