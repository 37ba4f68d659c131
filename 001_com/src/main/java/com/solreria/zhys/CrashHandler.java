package com.solreria.zhys;

import android.content.Context;

public class CrashHandler {

	public static CrashHandler getInstance() {
		throw new UnsupportedOperationException("install/remove statistics");
	}

	public void init(Context argContext) {
		throw new UnsupportedOperationException("install/remove statistics");
	}
}
