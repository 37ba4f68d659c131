/*
 * Checks device registration against a StandInServer on port 80. Starting the service posts this
 * machine's data, and the channel id and ranking id from the reply are stored. A second
 * registration under an unknown manufacturer key leaves the channel id as it was. waitForReply
 * counts a reply as handled once no thread's stack mentions RenmevexWebService.
 */
package com.renmevex.tv.device.register;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.stubs.StandInServer;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.aidl.RenmevexBinderImpl;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.utils.SystemUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

	/** Until the server has the count-th machine and the app's posting thread has handled the reply. */
	private static void waitForReply(StandInServer argServer, int argCount) {
		// The count shows the server got the request; scanning every live thread's stack trace for
		// RenmevexWebService shows the app's thread has finished with the reply, so preferences
		// can be read.
		TestSupport.waitFor("the registration reply", 10000, () -> argServer.getMachines().size() == argCount
				&& Thread.getAllStackTraces().keySet().stream()
						.noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(RenmevexWebService.class.getName())));
	}

	@Test
	public void serviceStoresTheServersChannelIdAndNothingForAnUnknownManufacturer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StandInServer server = TestSupport.startServer(80);
		try {
			TestSupport.startTv();
			waitForReply(server, 1);
			assertEquals("RMX-TV-DEMO", server.getMachines().get(0).getString("argManufacturer"));
			// config.json's CH-0000 replaced by the server's answer
			assertEquals("CH-1001", new RenmevexBinderImpl(context).getChanneclId());
			// The reply's rankingId also ends up in the machine information.
			assertEquals("RK-2001", SystemUtils.getMachineInformation(context).getString("rankingId"));

			// The key set here is sent as argManufacturer; ChannelId is reset to CH-0000 so that
			// an unchanged value shows no reply overwrote it.
			ConfigManager.getInstance(context).getConfigInfo().setKey("RMX-TV-UNKNOWN");
			PreferencesUtils.putString(context, "ChannelId", "CH-0000");
			SystemUtils.registerDeviceInfo(context);
			waitForReply(server, 2);
			assertEquals("RMX-TV-UNKNOWN", server.getMachines().get(1).getString("argManufacturer"));
			assertEquals("CH-0000", PreferencesUtils.getString(context, "ChannelId"));
		} finally {
			// Stopped in finally, so port 80 is freed even when an assert fails.
			server.stop();
		}
	}
}
