package com.renmevex.inputmethod.util;

public class Constants {
	/**
	 * Name of the downloaded APK. Any earlier file with this name is deleted before each download.
	 */
	public static final String FILENAME = "RenmevexInputMethod.apk";
}
