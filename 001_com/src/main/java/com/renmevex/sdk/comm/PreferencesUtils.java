package com.renmevex.sdk.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public class PreferencesUtils {
	private static final String PREFERENCES_NAME = "renmevex";

	private static SharedPreferences getPreferences(Context argContext) {
		return argContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * "" when the key is absent.
	 */
	public static String getString(Context argContext, String argKey) {
		return getString(argContext, argKey, "");
	}

	public static String getString(Context argContext, String argKey, String argDefault) {
		return getPreferences(argContext).getString(argKey, argDefault);
	}

	public static boolean putString(Context argContext, String argKey, String argValue) {
		return getPreferences(argContext).edit().putString(argKey, argValue).commit();
	}

	public static boolean getBoolean(Context argContext, String argKey, boolean argDefault) {
		return getPreferences(argContext).getBoolean(argKey, argDefault);
	}

	public static boolean putBoolean(Context argContext, String argKey, boolean argValue) {
		return getPreferences(argContext).edit().putBoolean(argKey, argValue).commit();
	}

	public static boolean deleteObject(Context argContext, String argKey) {
		return getPreferences(argContext).edit().remove(argKey).commit();
	}
}
