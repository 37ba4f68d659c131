package com.renmevex.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;

import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RenmevexInputMethodTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private RenmevexInputMethod ime;
	private EditText edit;

	/** The system's part: a focused editor, the input method's window token, its hide requests, the editor bound, the window shown. */
	@Before
	public void bindEditor() {
		RenmevexInputMethod.hasInputIsShow = true;
		Activity activity = Robolectric.setupActivity(Activity.class);
		edit = new EditText(activity);
		activity.setContentView(edit);
		edit.requestFocus();
		((ShadowViewRootImpl) Shadow.extract(edit.getViewRootImpl())).callWindowFocusChanged(true);
		ime = Robolectric.buildService(RenmevexInputMethod.class).create().get();
		ReflectionHelpers.callInstanceMethod(getField(ime, "mWindow"), "setToken", ClassParameter.from(IBinder.class, new Binder()));
		((InputMethodPrivilegedOperations) getField(ime, "mPrivOps")).set((IInputMethodPrivilegedOperations) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {IInputMethodPrivilegedOperations.class}, (proxy, method, args) -> {
					if (method.getName().equals("hideMySoftInput")) {
						ime.hideWindow();
						((CompletableFuture<?>) args[3]).complete(null);
					}
					return null;
				}));
		startInput();
		ime.showWindow(true);
	}

	private void startInput() {
		EditorInfo info = new EditorInfo();
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(edit.onCreateInputConnection(info), info);
	}

	/** The remote: U D L R press the D-pad, O releases OK. */
	private void press(String argKeys) {
		for (char key : argKeys.toCharArray()) {
			int code = KeyEvent.KEYCODE_DPAD_UP + "UDLRO".indexOf(key);
			if (key == 'O') {
				ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
			} else {
				ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(Intent argIntent) {
		app.sendBroadcast(argIntent);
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
		send(new Intent("com.zalrelio.EditText").putExtra("keycode", 2));
		send(new Intent("com.zalrelio.EditText").putExtra("EditView", "tvs"));
		send(new Intent("com.zalrelio.EditText").putExtra("keycode", 0));
		assertTyped("hello tv");
		send(new Intent("com.zalrelio.EditText").putExtra("keycode", 1));
		assertTyped("hello tv\n");
		assertFalse(ime.isInputViewShown());
	}

	@Test
	public void aConnectedPhoneHidesTheKeyboardAndOpensThePhonesInput() {
		// the TV app answers the input method's com.device.connect.flag
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.device.connect.flag".equals(i.getAction())));
		send(new Intent("com.device.connect.info").putExtra("flag", true));
		assertFalse(ime.isInputViewShown());
		startInput();
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.zalrelio.InputMethodshow".equals(i.getAction())));
	}
}
