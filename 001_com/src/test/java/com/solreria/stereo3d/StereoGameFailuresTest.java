/*
 * Opens 3D games as if a phone sent command 997 with display mode 101, and checks the toast shown
 * for each failure: the 3D driver being absent, no active network, and a package the monitor does
 * not know.
 */
package com.solreria.stereo3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.renmevex.tv.R;
import com.renmevex.tv.TestSupport;
import com.renmevex.tv.impl.ManipulationCallbackListenerimpl;
import com.renmevex.tv.impl.MonitorCallbackListenerimpl;
import com.solreria.driver.StereoDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StereoGameFailuresTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Counts the toasts already shown, runs the action and waits up to 5 s for a new one. It then
	 * returns the text of the latest toast's message view.
	 */
	private String toastAfter(Runnable argAction) {
		int shown = shadowOf(app).getShownToasts().size();
		argAction.run();
		TestSupport.waitFor("the toast", 5000, () -> shadowOf(app).getShownToasts().size() > shown);
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.showmsg_view_content)).getText().toString();
	}

	private String open(String argPackageName) {
		return toastAfter(() -> ManipulationCallbackListenerimpl.getInstance(app).onData("127.0.0.1", ("997|" + argPackageName + "|101").getBytes()));
	}

	@Test
	public void eachFailed3DOpenShowsItsToast() throws Exception {
		StereoGameTest.install("com.example.game3d");
		StereoGameTest.install("com.example.game3d.two");
		TestSupport.startTv();
		// The driver is marked absent for one open only. The finally block restores it, so later
		// opens and other tests see it present.
		StereoDriver.setPresent(false);
		try {
			assertEquals(app.getString(R.string.threed_lib_error), open("com.example.game3d"));
		} finally {
			StereoDriver.setPresent(true);
		}
		// A null active network makes the second package's open fail on the network instead.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.threed_net_error), open("com.example.game3d.two"));
		// operateType with a package that is not installed gives the parameter-error toast.
		assertEquals(app.getString(R.string.threed_param_error),
				toastAfter(() -> MonitorCallbackListenerimpl.getInstance(app).operateType("com.example.absent", "101")));
	}
}
