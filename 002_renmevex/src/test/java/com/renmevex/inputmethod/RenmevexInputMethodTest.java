/*
 * Drives the input method through ImeHost, by remote keys and by broadcasts to its receiver. It
 * checks the editor text, mTextView and whether the input view is shown. Each test gets a fresh
 * host from bindEditor. press and send both idle the main looper, so effects are visible at once.
 */
package com.renmevex.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RenmevexInputMethodTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ImeHost host;
	private RenmevexInputMethod ime;
	private EditText edit;

	@Before
	public void bindEditor() {
		host = new ImeHost();
		ime = host.ime;
		edit = host.edit;
	}

	private void startInput() {
		host.startInput();
	}

	private void press(String argKeys) {
		host.press(argKeys);
	}

	private void send(Intent argIntent) {
		app.sendBroadcast(argIntent);
		// The receiver runs on the main looper, so idling it delivers the broadcast before the
		// assertions run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertTyped(String argText) {
		assertEquals(argText, edit.getText().toString());
	}

	@Test
	public void theRemoteTypesOnTheSoftKeyboard() {
		// h, i, space, 123 (the digits, focus kept), 2
		press("DRRRRRO" + "URRO" + "DDDLO" + "LO" + "UUURO");
		assertTyped("hi 2");
		assertEquals("hi 2", ime.mTextView.getText().toString());
		// abc (-2: the letters again, focus on q), q, then delete
		press("DDDLO" + "O");
		assertTyped("hi 2q");
		press("DRRRRRRRRRO");
		assertTyped("hi 2");
		assertEquals("hi 2", ime.mTextView.getText().toString());
		// enter
		press("DO");
		assertTyped("hi 2\n");
		assertEquals("", ime.mTextView.getText().toString());
		assertFalse(ime.isInputViewShown());
	}

	@Test
	public void thePhonesTextAndKeysReachTheEditor() {
		send(new Intent("com.zalrelio.EditText").putExtra("EditView", "hello"));
		// Per the expected texts: keycode 2 types a space, 0 deletes the last character (the s of
		// tvs), and 1 sends enter and hides the keyboard.
		send(new Intent("com.zalrelio.EditText").putExtra("keycode", 2));
		send(new Intent("com.zalrelio.EditText").putExtra("EditView", "tvs"));
		send(new Intent("com.zalrelio.EditText").putExtra("keycode", 0));
		assertTyped("hello tv");
		send(new Intent("com.zalrelio.EditText").putExtra("keycode", 1));
		assertTyped("hello tv\n");
		assertFalse(ime.isInputViewShown());
		// only apps holding the input method's permission (the TV app) reach the receiver
		assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == ime.myBroadcast
				&& RenmevexInputMethod.INPUT_PERMISSION.equals(w.broadcastPermission)));
	}

	@Test
	public void thePhonesDeleteAndSpaceWithNoEditorChangeNothing() {
		// the system's part when the editor goes: the input ends
		ReflectionHelpers.callInstanceMethod(ime, "doFinishInput");
		send(new Intent("com.zalrelio.EditText").putExtra("keycode", 0));
		send(new Intent("com.zalrelio.EditText").putExtra("keycode", 2));
		assertTyped("");
	}

	@Test
	public void aConnectedPhoneHidesTheKeyboardAndOpensThePhonesInput() {
		// the TV app answers the input method's com.device.connect.flag
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.device.connect.flag".equals(i.getAction())));
		send(new Intent("com.device.connect.info").putExtra("flag", true));
		assertFalse(ime.isInputViewShown());
		// With a phone connected, the next startInput must broadcast the show action for the
		// phone's input.
		startInput();
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.zalrelio.InputMethodshow".equals(i.getAction())));
	}
}
