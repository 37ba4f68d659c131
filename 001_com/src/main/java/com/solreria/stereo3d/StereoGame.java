package com.solreria.stereo3d;

import android.content.Context;

public class StereoGame {

	public enum OpenGameResult {
		Success, BadNetWork, DriverNotFound, InvalidParamenter, ServerError
	}

	private static UnsupportedOperationException missing() {
		return new UnsupportedOperationException("stereo 3D");
	}

	// placeholder until issue 8 lands: getInstance and prepare, which the service's start calls, work
	public static StereoGame getInstance() {
		return new StereoGame();
	}

	public void prepare(Context argContext) {
	}

	public OpenGameResult openGame(String argPackageName, Context argContext, int argDisplayMode) {
		throw missing();
	}

	public void reset() {
		throw missing();
	}

	public void clearPrefs() {
		throw missing();
	}
}
