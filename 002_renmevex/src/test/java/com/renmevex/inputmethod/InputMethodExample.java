/*
 * Runs ImeHost with the keys from the example.keys property and prints the editor's text. With the
 * property unset, no key is pressed and the empty editor is printed.
 */
package com.renmevex.inputmethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example, not a test (the test command runs only *Test classes): RenmevexInputMethod bound to
 * an editor as the system binds it, fed the remote's keys of -Dexample.keys (U D L R: D-pad, O: OK,
 * B: back), then the editor's text printed. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class InputMethodExample {

	@Test
	public void run() {
		ImeHost host = new ImeHost();
		host.press(System.getProperty("example.keys", ""));
		System.out.println("editor: \"" + host.edit.getText() + "\"");
	}
}
