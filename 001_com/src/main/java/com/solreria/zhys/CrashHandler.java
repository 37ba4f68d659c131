package com.solreria.zhys;

import android.content.Context;
import android.util.Log;

/*
 * 未捕获异常处理：记下日志，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final static String TAG = "CrashHandler";

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context argContext) {
		context = argContext;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread argThread, Throwable argThrowable) {
		Log.e(TAG, context.getPackageName() + " crashed in " + argThread.getName(), argThrowable);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(argThread, argThrowable);
		}
	}
}
