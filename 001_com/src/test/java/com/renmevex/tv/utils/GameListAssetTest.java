/*
 * With no server answer and no saved gamesInfo, getMonitorGameList falls back to the bundled list,
 * which holds only the racing game.
 */
package com.renmevex.tv.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameListAssetTest {

	@Test
	public void serverDownAndNothingSavedGivesTheBundledList() throws Exception {
		assertEquals(Arrays.asList("com.example.tvgame.racing"),
				RenmevexDataUtils.getInstance(RuntimeEnvironment.getApplication()).getMonitorGameList());
	}
}
