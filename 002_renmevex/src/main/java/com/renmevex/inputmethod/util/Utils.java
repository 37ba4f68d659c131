/*
 * Wraps verbose logging under one tag; the debug flag, set to true here, gates every LOGV call.
 */
package com.renmevex.inputmethod.util;

import android.util.Log;

public class Utils {
	private static final String LOG = "RenmevexInputMethod";
	private static boolean debug = true;

	public static void LOGV(String str) {
		if (debug) {
			Log.v(LOG, str);
		}
	}
}
