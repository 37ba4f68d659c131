/*
 * Builds, in order: a focused EditText in a real Activity, then the created service with a window
 * token and a privileged-operations proxy, then binds the editor and shows the window. Tests drive
 * it with press and read edit. Each instance has its own Activity and service.
 */
package com.renmevex.inputmethod;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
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

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The system's part for the input method under Robolectric: a focused editor, the input method's
 * window token and hide requests, the editor bound, the window shown; and the remote's keys.
 */
final class ImeHost {
	final RenmevexInputMethod ime;
	final EditText edit;

	ImeHost() {
		// A static flag, so it stays set for every later instance in the same JVM.
		RenmevexInputMethod.hasInputIsShow = true;
		Activity activity = Robolectric.setupActivity(Activity.class);
		edit = new EditText(activity);
		activity.setContentView(edit);
		edit.requestFocus();
		((ShadowViewRootImpl) Shadow.extract(edit.getViewRootImpl())).callWindowFocusChanged(true);
		ime = Robolectric.buildService(RenmevexInputMethod.class).create().get();
		// showWindow below needs the window to hold a token; a new Binder gives it one.
		ReflectionHelpers.callInstanceMethod(getField(ime, "mWindow"), "setToken", ClassParameter.from(IBinder.class, new Binder()));
		((InputMethodPrivilegedOperations) getField(ime, "mPrivOps")).set((IInputMethodPrivilegedOperations) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {IInputMethodPrivilegedOperations.class}, (proxy, method, args) -> {
					// Only hideMySoftInput is answered: it hides the window and completes the
					// future passed as args[3]. Every other call returns null.
					if (method.getName().equals("hideMySoftInput")) {
						ime.hideWindow();
						((CompletableFuture<?>) args[3]).complete(null);
					}
					return null;
				}));
		startInput();
		ime.showWindow(true);
	}

	void startInput() {
		EditorInfo info = new EditorInfo();
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(edit.onCreateInputConnection(info), info);
	}

	/** The remote: U D L R press the D-pad, O releases OK, B releases back. */
	void press(String argKeys) {
		for (char key : argKeys.toCharArray()) {
			if (key == 'B') {
				ime.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				continue;
			}
			// Offsets into "UDLRO" follow the key codes from KEYCODE_DPAD_UP: U 19, D 20, L 21, R
			// 22, O 23, which is KEYCODE_DPAD_CENTER.
			int code = KeyEvent.KEYCODE_DPAD_UP + "UDLRO".indexOf(key);
			if (key == 'O') {
				ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
			} else {
				ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			}
		}
		// Runs the work the key handlers posted to the main looper, so the editor shows the result
		// once press returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
