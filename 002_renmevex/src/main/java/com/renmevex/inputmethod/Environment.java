package com.renmevex.inputmethod;

import android.content.Context;
import android.content.res.Configuration;

public class Environment {

	public static Environment getInstance() {
		throw new UnsupportedOperationException("input method: Environment");
	}

	public void onConfigurationChanged(Configuration argConfiguration, Context argContext) {
		throw new UnsupportedOperationException("input method: Environment");
	}

	public int getKeyHeight() {
		throw new UnsupportedOperationException("input method: Environment");
	}
}
