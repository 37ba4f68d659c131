/*
 * Starts the TV with a server on port 80 and waits up to 10 s for its answer to be saved under
 * gamesInfo. It then checks that the monitored list holds the served packages in order, and that
 * the answer's time was saved under "time".
 */
package com.renmevex.tv.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.stubs.StandInServer;
import com.renmevex.tv.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameListFetchTest {

	@Test
	public void serviceFetchesTheMonitoredGamesAndSavesTheAnswer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StandInServer server = TestSupport.startServer(80);
		try {
			TestSupport.startTv();
			// The saved JSON containing "tanks" marks that the fetch has finished.
			TestSupport.waitFor("the saved answer", 10000, () -> PreferencesUtils.getString(context, "gamesInfo").contains("tanks"));
			assertEquals(Arrays.asList("com.example.tvgame.racing", "com.example.tvgame.tanks"),
					RenmevexDataUtils.getInstance(context).getMonitorGameList());
			assertEquals("1450000000000", PreferencesUtils.getString(context, "time"));
		} finally {
			server.stop();
		}
	}
}
