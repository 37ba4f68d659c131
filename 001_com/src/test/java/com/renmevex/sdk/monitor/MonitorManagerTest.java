/*
 * Runs RenmevexService under Robolectric and checks what happens when the app in front changes.
 * front installs a package and makes it the top task of the shadow ActivityManager. waitFor then
 * idles the main looper until the phone or the listener shows the expected state. The first test
 * has a connected phone and the game monitored from the start; the second has no phone and names
 * the app to monitor only after startup.
 */
package com.renmevex.sdk.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.stubs.Phone;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.game.GameBean;
import com.renmevex.tv.game.GameDaoManager;
import com.renmevex.tv.impl.MonitorCallbackListenerimpl;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MonitorManagerTest {
	/**
	 * Monitored without any setMonitorData call: its open and its close both reach the phone.
	 */
	private static final String RACING = "com.example.tvgame.racing";
	private final Application app = RuntimeEnvironment.getApplication();

	/** The device's part: the installed game, and the app in front. */
	private void front(String argPackageName) {
		TestSupport.installApp(argPackageName, "Racing", null);
		// A single running task whose top activity is <package>.Main; setTasks sets the whole
		// list, so each call hands the front to one package.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(argPackageName, argPackageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@Test
	public void monitoredGameOpenIsSavedAndToldToThePhoneThenItsClose() throws Exception {
		TestSupport.startTv();
		try (Phone phone = TestSupport.connectPhone("id")) {
			front(RACING);
			// The phone's message "4|" plus the package name marks the game coming to the front.
			// The GameBean saved below takes its name and its versions 1.2 and 12 from installApp.
			TestSupport.waitFor("4|", 5000, () -> phone.getMessages().contains("4|" + RACING));
			GameBean bean = GameDaoManager.getInstance(app).getGameBeanByPackageName(RACING);
			assertEquals("Racing", bean.getName());
			assertEquals("1.2", bean.getVersionName());
			assertEquals("12", bean.getVersionCode());
			// With a phone connected no dialog appears; the second test shows that one is shown
			// when no phone is connected.
			assertNull(ShadowDialog.getLatestDialog());

			// Any other package in front closes the game: the phone gets "6|" with its package
			// name, and the current package name goes back to empty.
			front("com.android.launcher");
			TestSupport.waitFor("6|", 5000, () -> phone.getMessages().contains("6|" + RACING));
			assertEquals("", MonitorCallbackListenerimpl.getCurPackageName());
			phone.disconnect();
			// Disconnecting before try-with-resources closes the phone lets the test wait for
			// DeviceManager to see the loss.
			TestSupport.waitFor("disconnect", 5000, () -> !DeviceManager.getInstance(app).isConnected());
		}
	}

	@Test
	public void unmonitoredAppGivesNothingUntilAListSetAfterStartNamesItAndQrShowsWithoutPhone() throws Exception {
		TestSupport.startTv();
		front("com.example.other");
		// There is no event to wait on, so the wait only lets about 2.5 seconds of polling pass
		// while the looper runs, and then checks that nothing was picked up.
		long end = System.currentTimeMillis() + 2500;
		TestSupport.waitFor("polls", 5000, () -> System.currentTimeMillis() > end);
		assertEquals("", MonitorCallbackListenerimpl.getCurPackageName());
		assertNull(ShadowDialog.getLatestDialog());

		// The list takes effect on a monitor that is already running, not only at start.
		MonitorManager.setMonitorData(Collections.singletonList("com.example.other"));
		TestSupport.waitFor("open", 5000, () -> "com.example.other".equals(MonitorCallbackListenerimpl.getCurPackageName()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
