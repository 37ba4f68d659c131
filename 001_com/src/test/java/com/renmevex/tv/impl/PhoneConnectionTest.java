/*
 * Checks a connected phone's lifecycle on the TV. That covers the connect toast, the broadcast and
 * the stored openId; keep-alive and timeout; an explicit disconnect; and the device receiver being
 * rebuilt after the network is lost. The network-loss test's name starts with "a", so it sorts
 * first and its connectivity broadcast goes through the context DeviceManager registered in.
 * toast() is shared with the other tests of the package that check the TV's custom toast view.
 */
package com.renmevex.tv.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.device.impl.AsynReceiveDeviceMessage;
import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.stubs.Phone;
import com.renmevex.tv.R;
import com.renmevex.tv.TestSupport;

import java.net.MulticastSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** By name: the device manager registers its network receiver in the first test's context. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhoneConnectionTest {
	/** The TV's singletons keep the application of the process's first test: its settings. */
	private static Application tv;
	private final Application app = RuntimeEnvironment.getApplication();
	private Phone phone;

	@Before
	public void connect() throws Exception {
		// Only the first test sets tv; openId checks read its preferences.
		tv = tv == null ? app : tv;
		TestSupport.startTv();
		phone = TestSupport.connectPhone("user-7");
	}

	@After
	public void close() throws Exception {
		phone.close();
	}

	static String toast() {
		// Reads the text of the showmsg_view_content view inside the latest toast.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.showmsg_view_content)).getText().toString();
	}

	private boolean broadcast(String argAction) {
		// True as soon as any intent sent through this app carries the action.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (argAction.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private boolean connected() {
		return DeviceManager.getInstance(app).isConnected();
	}

	@Test
	public void aLostNetworkClosesTheDeviceReceiverAndANewOneAnswersPhones() throws Exception {
		// The running receiver thread and its socket are read before the broadcast, so the checks
		// below are on the old ones.
		Thread receiver = ReflectionHelpers.getStaticField(DeviceManager.class, "asynReceiveDeviceMessage");
		MulticastSocket socket = ReflectionHelpers.getStaticField(AsynReceiveDeviceMessage.class, "multicastSocket");
		// EXTRA_NO_CONNECTIVITY set to true reports the loss. Idling the main looper delivers the
		// broadcast to the receiver.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(socket.isClosed());
		receiver.join(5000);
		assertFalse(receiver.isAlive());
		// A new static socket shows that a new receiver started, and the discovery reply shows
		// that it answers.
		TestSupport.waitFor("the new receiver's socket", 5000,
				() -> ReflectionHelpers.<Object>getStaticField(AsynReceiveDeviceMessage.class, "multicastSocket") != null);
		// Takes any older reply, so only a reply to this discover() counts.
		phone.takeReply("2049");
		phone.discover();
		TestSupport.waitFor("the discovery reply", 5000, () -> phone.takeReply("2049") != null);
	}

	@Test
	public void connectedPhoneIsToastedBroadcastAndItsOpenIdStored_thenKeptAliveUntilItStopsAnswering() {
		TestSupport.waitFor("the connect toast", 3000, () -> ShadowToast.getLatestToast() != null);
		assertEquals("Phone@1 connected", toast());
		assertTrue(broadcast("com.device.connect"));
		assertEquals("user-7", PreferencesUtils.getString(tv, "userOpenId"));

		// Twelve seconds of wall time pass while the phone answers keep-alives, and the phone must
		// still be connected. Once it stops answering, the TV must drop it within 13 s.
		long end = System.currentTimeMillis() + 12000;
		TestSupport.waitFor("12 s", 13000, () -> System.currentTimeMillis() > end);
		assertTrue(connected());
		phone.setAnswerAlive(false);
		TestSupport.waitFor("the timeout", 13000, () -> !connected());
		TestSupport.waitFor("the timeout toast", 3000, () -> toast().equals("Phone@1 disconnected: timed out"));
		assertTrue(broadcast("com.device.loss.connect"));
		// Losing the phone clears the stored openId to an empty string.
		assertEquals("", PreferencesUtils.getString(tv, "userOpenId"));
	}

	@Test
	public void disconnectedPhoneIsDroppedAndItsOpenIdCleared() throws Exception {
		// Waits until "user-7" is stored, so the cleared value later is caused by the disconnect.
		TestSupport.waitFor("the stored openId", 3000, () -> "user-7".equals(PreferencesUtils.getString(tv, "userOpenId")));
		phone.disconnect();
		TestSupport.waitFor("the disconnection", 3000, () -> !connected());
		TestSupport.waitFor("the disconnect toast", 3000, () -> toast().equals("Phone@1 disconnected"));
		assertTrue(broadcast("com.device.loss.connect"));
		assertEquals("", PreferencesUtils.getString(tv, "userOpenId"));
	}
}
