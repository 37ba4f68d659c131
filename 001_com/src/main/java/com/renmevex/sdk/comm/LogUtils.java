package com.renmevex.sdk.comm;

import android.util.Log;

public class LogUtils {
	
	private static boolean DEBUG = true;
	private static String TAG = "GC_LOG";
	private static String DATA_TAG = "GC_DATA_LOG";
	
	public static void debug(boolean argDebug) {
		DEBUG = argDebug;
	}
	
	public static void setTag(String argTag) {
		TAG = argTag;
	}
	
	public static void log(String argMessage) {
		if (DEBUG)
			Log.i(TAG, argMessage);
	}
	
	public static void dataLog(String argMessage) {
		if (DEBUG)
			Log.i(DATA_TAG, argMessage);
	}
}
