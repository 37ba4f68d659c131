package com.ck.services.application;

import android.util.Log;

/**
 * Logging of the install/remove statistics receiver.
 */
public class LOG {

	public static void I(String argTag, String argMessage) {
		Log.i(argTag, argMessage);
	}
}
