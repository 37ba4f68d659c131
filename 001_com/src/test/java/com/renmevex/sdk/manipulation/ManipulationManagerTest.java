package com.renmevex.sdk.manipulation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.renmevex.stubs.Phone;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.impl.ManipulationCallbackListenerimpl;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Keys and touches from the phone, injected with driver type 2: what stubs/bin/input was asked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class ManipulationManagerTest {
	private static final File INPUT_LOG = new File("../stubs/target/input.log");
	private final Application app = RuntimeEnvironment.getApplication();
	private Phone phone;

	@Before
	public void start() throws Exception {
		INPUT_LOG.delete();
		ConfigManager.getInstance(app).getConfigInfo().setTouchType(2);
		TestSupport.startTv();
		phone = new Phone("127.0.0.1", "127.0.0.1");
	}

	@After
	public void close() throws Exception {
		phone.close();
	}

	private List<String> log() throws Exception {
		return INPUT_LOG.exists() ? Files.readAllLines(INPUT_LOG.toPath()) : Arrays.asList();
	}

	/** Waits for the events, then a moment for any that should not be there. */
	private void injected(String... argEvents) throws Exception {
		TestSupport.waitFor("the input command", 5000, () -> {
			try {
				return log().size() >= argEvents.length;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Thread.sleep(500);
		assertEquals(Arrays.asList(argEvents), log());
	}

	@Test
	public void keyPressesGoThroughTheRemoteKeyMapAndMalformedControlsAreDropped() throws Exception {
		for (String control : new String[] { "key|0|x", "key|0", "touch|0|1|2", "tap|1|2", "key|0|66", "key|1|66", "key|0|19" }) {
			phone.control(control);
		}
		injected("keyevent 23", "keyevent 19");
	}

	@Test
	public void touchesAreScaledFromThePadToTheScreenWithTheTouchIconShown() throws Exception {
		phone.control("touch|0|100|50|400|200");
		phone.control("touch|2|200|100|400|200");
		phone.control("touch|1|200|100|400|200");
		injected("motionevent DOWN 320 180", "motionevent MOVE 640 360", "motionevent UP 640 360");
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "show_touches"));
	}

	@Test
	public void rotatedTouchesSwapThePadsAxes() throws Exception {
		PortInfo ports = new PortInfo();
		ports.setCommandPort(6058);
		ports.setControlPort(6059);
		ManipulationManager manager = new ManipulationManager(app, 1920, 1080, 1f, ports,
				ManipulationCallbackListenerimpl.getInstance(app));
		manager.setRotationTag(true);
		manager.setDriverType(2);
		manager.run();
		byte[] touch = "touch|0|100|50|400|200".getBytes();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(touch, touch.length, new InetSocketAddress("127.0.0.1", 6059)));
		}
		injected("motionevent DOWN 480 270");
	}
}
