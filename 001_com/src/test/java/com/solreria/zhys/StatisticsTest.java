/*
 * Checks that a package install is recorded on the statistics server. Removed and added broadcasts
 * are sent for the same package, with the removal marked as replacing. Only the install may start
 * the Statistics service, whose record the server then receives with action "20", the broadcast
 * name and the package as label.
 */
package com.solreria.zhys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.renmevex.data.services.BaseService;
import com.renmevex.stubs.StandInServer;
import com.renmevex.tv.TestSupport;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Test
	public void anInstallReachesTheStatisticsServerAndAReplacingRemovalDoesNot() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandInServer server = TestSupport.startServer(0);
		try {
			// Points BaseService at the server started on a free port (0) and at its statistics
			// path.
			BaseService.setServerUrl("http://localhost:" + server.getPort() + StandInServer.STATISTICS_PATH);
			// Empties the started-service queue, so the next service taken is the one the
			// broadcasts cause.
			while (shadowOf(app).getNextStartedService() != null) {
				// MainApplication's start of RenmevexService
			}
			// Robolectric registers the manifest's receivers with their actions only: Entry's data scheme added
			for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
				if (receiver.broadcastReceiver instanceof Entry) {
					receiver.intentFilter.addDataScheme("package");
				}
			}
			Uri game = Uri.parse("package:com.example.game");
			// The replacing removal comes first; the assertNull below shows it started no service.
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, game).putExtra(Intent.EXTRA_REPLACING, true));
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, game));
			shadowOf(Looper.getMainLooper()).idle();
			Intent statistics = shadowOf(app).getNextStartedService();
			assertNull(shadowOf(app).getNextStartedService());

			// The intent captured from Entry is replayed into a built Statistics service, which
			// uploads the record.
			Robolectric.buildService(Statistics.class, statistics).create().startCommand(0, 1);
			TestSupport.waitFor("the record", 10000, () -> !server.getStatistics().isEmpty());
			Map<String, String> record = server.getStatistics().get(0);
			assertEquals("20", record.get("Action"));
			assertEquals(Intent.ACTION_PACKAGE_ADDED, record.get("E_Name"));
			assertEquals("com.example.game", record.get("E_Label"));
		} finally {
			server.stop();
		}
	}
}
