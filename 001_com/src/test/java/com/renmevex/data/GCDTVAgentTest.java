package com.renmevex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renmevex.data.interfaces.HttpRequestListener;
import com.renmevex.data.services.BaseService;
import com.renmevex.stubs.StandInServer;
import com.renmevex.tv.RenmevexService;
import com.renmevex.tv.TestSupport;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCDTVAgentTest {

	@Test
	public void theServiceStartUploadsTheTvStartLog() throws Exception {
		StandInServer server = TestSupport.startServer(0);
		try {
			BaseService.setServerUrl("http://localhost:" + server.getPort() + StandInServer.STATISTICS_PATH);
			// MainApplication has run GCDTVAgent.init; the service's creation uploads the start log
			Robolectric.buildService(RenmevexService.class).create();
			TestSupport.waitFor("the start log", 10000, () -> !server.getStatistics().isEmpty());

			Map<String, String> log = server.getStatistics().get(0);
			assertEquals("10", log.get("Action"));
			assertEquals(GCDTVAgent.getSessionID(), log.get("T_SessionID"));
			assertFalse(log.get("T_GUID").isEmpty());
			assertEquals("Renmevex", log.get("T_Brand"));
			assertEquals("1.0", log.get("S_Version"));
			assertEquals("2", log.get("S_Type"));
		} finally {
			server.stop();
		}
	}

	private static HttpRequestListener listener(String argName, List<String> argHeard) {
		return new HttpRequestListener() {
			public void onSuccess(String argResult) {
				argHeard.add(argName + " " + argResult);
			}

			public void onError(int argCode, String argMessage) {
				argHeard.add(argName + " error " + argCode);
			}
		};
	}

	@Test
	public void twoUploadsAtOnceEachHearTheirOwnAnswer() throws Exception {
		StandInServer server = TestSupport.startServer(0);
		try {
			BaseService.setServerUrl("http://localhost:" + server.getPort() + StandInServer.STATISTICS_PATH);
			List<String> heard = new CopyOnWriteArrayList<String>();
			BaseService.upload(Map.of("Action", "20"), listener("first", heard));
			BaseService.upload(Map.of("Action", "20"), listener("second", heard));
			TestSupport.waitFor("both answers", 10000, () -> heard.size() == 2);
			assertEquals(Set.of("first 1", "second 1"), Set.copyOf(heard));
		} finally {
			server.stop();
		}
	}
}
