package com.renmevex.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Start example, not a test (the test command runs only *Test classes): the TV app started under
 * Robolectric as Android starts it - MainApplication, MainActivity, RenmevexService - and kept up for
 * -Dexample.seconds (default 300), its main looper idled so that the network threads' work runs.
 * The device (the host's part): a 1280x720 screen and one game installed, the monitored
 * com.example.tvgame.racing.
 * See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class TvAppExample {

	@Test
	public void run() throws InterruptedException {
		TestSupport.installApp("com.example.tvgame.racing", "Racing", Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.startTv();
		System.out.println("TV app up");
		long end = System.currentTimeMillis() + 1000L * Long.getLong("example.seconds", 300);
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
