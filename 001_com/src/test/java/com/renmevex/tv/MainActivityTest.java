/*
 * Builds MainActivity under a chosen default locale with a shadow Wi-Fi connection, then checks
 * the SSID text and which QR drawable backs the layout.
 */
package com.renmevex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private MainActivity open(Locale argLocale) {
		Locale.setDefault(argLocale);
		Context context = RuntimeEnvironment.getApplication();
		// The SSID is set before buildActivity, because setup() runs the lifecycle at once and the
		// asserts read the views right after.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("LivingRoom");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void appStartsTheServiceAndMainActivityShowsTheQrScreenWithTheSsid() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		// Starting the application alone already started RenmevexService: the first service start
		// recorded by the shadow application names it.
		assertEquals(RenmevexService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		MainActivity activity = open(Locale.US);
		assertEquals("LivingRoom", ((TextView) activity.findViewById(R.id.ssid)).getText().toString());
		// getCreatedFromResId tells which drawable resource the background was made from, here
		// qr_code for Locale.US.
		assertEquals(R.drawable.qr_code, shadowOf(activity.findViewById(R.id.layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void chineseLocaleShowsTheChineseQrCode() {
		// Simplified Chinese selects qr_code_zh instead.
		MainActivity activity = open(Locale.SIMPLIFIED_CHINESE);
		assertEquals(R.drawable.qr_code_zh, shadowOf(activity.findViewById(R.id.layout).getBackground()).getCreatedFromResId());
	}
}
