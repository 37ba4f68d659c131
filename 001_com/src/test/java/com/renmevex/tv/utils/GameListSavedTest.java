/*
 * With the server down, the monitored games come from the answer saved under gamesInfo.
 */
package com.renmevex.tv.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renmevex.sdk.comm.PreferencesUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameListSavedTest {

	@Test
	public void serverDownGivesTheSavedAnswer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The saved shape: errorCode 0, and ListData with a time and an appinfo array whose
		// packageName entries become the list.
		PreferencesUtils.putString(context, "gamesInfo",
				"{\"errorCode\":0,\"ListData\":{\"time\":\"1450000000000\",\"appinfo\":[{\"packageName\":\"com.example.tvgame.tanks\"}]}}");
		assertEquals(Arrays.asList("com.example.tvgame.tanks"), RenmevexDataUtils.getInstance(context).getMonitorGameList());
	}
}
