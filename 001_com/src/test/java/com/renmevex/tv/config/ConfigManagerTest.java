/*
 * Checks how ConfigManager reads its JSON. The first test reads the bundled asset, with defaults
 * filled in for absent keys. The second calls the non-public parseConfigJSONString by reflection
 * with a hand-made document that has optional objects, and with one that lacks a required key.
 */
package com.renmevex.tv.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renmevex.sdk.comm.PreferencesUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

	@Test
	public void parsesTheBundledConfigWithItsDefaults() {
		// The same call leaves ChannelId and Manufacturer in preferences, as checked at the end.
		ConfigInfo info = ConfigManager.getInstance(RuntimeEnvironment.getApplication()).getConfigInfo();
		assertEquals("RMX-TV-DEMO", info.getKey());
		assertEquals("http://localhost/renmevex/ws", info.getWsUrl());
		assertEquals(2, info.getInstallInfo().getInstallType());
		assertEquals("4|4,66|23", info.getRemote());
		assertEquals("com.android.settings", info.getWhiteApplicationList().get(0));
		// absent keys: their defaults
		assertEquals("001", info.getPriorityId());
		assertFalse(info.isRotation());
		assertFalse(info.isYunOS());
		assertNull(info.getScreenInfo());
		assertEquals(5058, info.getPortInfo().getCommandPort());
		assertEquals(5059, info.getPortInfo().getControlPort());
		// the asset's values fill the empty preferences
		assertEquals("CH-0000", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "ChannelId"));
		assertEquals("RMX-TV-DEMO", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "Manufacturer"));
	}

	@Test
	public void optionalObjectsAreReadAndAMissingRequiredKeyFailsTheParse() throws Exception {
		ConfigManager manager = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
		// getDeclaredMethod with setAccessible reaches the parse method directly, without the
		// asset.
		Method parse = ConfigManager.class.getDeclaredMethod("parseConfigJSONString", String.class);
		parse.setAccessible(true);
		// debug, brand, key and updateUrl appear in both documents below; wsUrl is added only to
		// the first.
		String required = "\"debug\":false,\"brand\":\"b\",\"key\":\"k\",\"updateUrl\":\"u\"";

		ConfigInfo info = (ConfigInfo) parse.invoke(manager, "{" + required + ",\"wsUrl\":\"w\",\"isRotation\":true,"
				+ "\"screenInfo\":{\"width\":1920,\"height\":1080,\"density\":1.5},\"ports\":{\"commandPort\":6000}}");
		assertTrue(info.isRotation());
		assertEquals(1080, info.getScreenInfo().getHeight());
		assertEquals(1.5f, info.getScreenInfo().getDensity(), 0f);
		assertEquals(6000, info.getPortInfo().getCommandPort());
		assertEquals(5059, info.getPortInfo().getControlPort());

		try {
			// Without wsUrl the parse throws, and reflection wraps that in
			// InvocationTargetException, so the JSONException is its cause.
			parse.invoke(manager, "{" + required + "}");
			fail("wsUrl is required");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof JSONException);
		}
	}
}
