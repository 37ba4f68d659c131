/*
 * Binds to RenmevexService as a game would and tests the binder end to end. startTv brings up the
 * TV and a phone with open id user, and a GameCallback is registered. The test then checks the
 * identity values, the install and uninstall callbacks, opening an app, sending to the phone, and
 * what changes after the phone disconnects. The steps must stay in order, since later ones rely on
 * the install, the connection and the registered callback.
 */
package com.renmevex.tv.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.tv.GameCallback;
import com.renmevex.tv.PackageTestSupport;
import com.renmevex.tv.RenmevexService;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.utils.SystemUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** A game bound to RenmevexService; config.json's install type 2 (the pm command). */
public class RenmevexBinderTest extends PackageTestSupport {

	@Test
	public void aBoundGameInstallsUninstallsOpensReadsTheTvsStateAndReachesThePhone() throws Exception {
		RenmevexService service = startTv(0).get();
		// the platform refuses the notification id 0 for a foreground service
		assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
		// asInterface on a binder from the same process returns the local stub, so calls run on
		// the test thread.
		IRenmevexBinder binder = IRenmevexBinder.Stub.asInterface(service.onBind(new Intent(RenmevexService.CLASS_NAME)));
		GameCallback game = new GameCallback();
		assertTrue(binder.registerCallback(game));
		assertTrue(binder.isConnected());
		assertEquals("RMX-TV-DEMO", binder.getKey());
		assertEquals("CH-0000", binder.getChanneclId());
		// The MAC id must match what SystemUtils computes for the same context.
		assertEquals(SystemUtils.getLocalMacAddress(app), binder.getMacId());
		assertEquals("user", binder.getUserOpenId());

		// A separate game.apk in the folder root, not the served one, passed to install as a local
		// path.
		File file = apk(new File(folder.getRoot(), "game.apk"), "com.example.game");
		assertTrue(binder.install(file.getPath(), "com.example.game"));
		TestSupport.waitFor("the install", 10000, () -> game.heard.contains("install com.example.game 1"));
		// Puts the package on the device before the uninstall asks for its removal.
		installed("com.example.game");
		assertTrue(binder.uninstall("com.example.game"));
		TestSupport.waitFor("the uninstall", 10000, () -> game.heard.contains("uninstall com.example.game 1"));
		// Each operation reported code 0 and then code 1, and nothing else reached the callback;
		// List equality compares in order.
		assertEquals(List.of("install com.example.game 0", "install com.example.game 1", "uninstall com.example.game 0",
				"uninstall com.example.game 1"), game.heard);

		TestSupport.installApp("com.example.open", null, Intent.CATEGORY_LAUNCHER);
		assertTrue(binder.openApplication("com.example.open"));
		hear("4|com.example.open", null);
		// openApplication started the launcher activity that installApp added with
		// CATEGORY_LAUNCHER.
		assertEquals("com.example.open", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		assertTrue(binder.gameSendMessageToPhone("7|paid", 5057));
		hear("7|paid", null);
		assertTrue(binder.sendScenesValueToServer("session-1", 3));
		// The scene call reaches the phone as 15|scene|session id, here 15|3|session-1.
		hear("15|3|session-1", null);

		phone.disconnect();
		TestSupport.waitFor("the disconnection", 5000, () -> !DeviceManager.getInstance(app).isConnected());
		assertFalse(binder.isConnected());
		assertEquals("", binder.getUserOpenId());
		// Once disconnected, the open id is empty and both ways of sending to the phone return
		// false.
		assertFalse(binder.gameSendMessageToPhone("7|paid", 5057));
		assertFalse(binder.sendScenesValueToServer("session-1", 3));

		// a game that unregistered: its uninstall still runs, and nothing is called back
		assertTrue(binder.unregisterCallback(game));
		assertTrue(binder.uninstall("com.example.game"));
		// Idling runs the uninstall's posted work while no callback is registered.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
