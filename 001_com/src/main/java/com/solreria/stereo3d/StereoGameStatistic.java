package com.solreria.stereo3d;

import android.content.Context;

public class StereoGameStatistic {

	private static UnsupportedOperationException missing() {
		return new UnsupportedOperationException("stereo 3D");
	}

	public static StereoGameStatistic getInstance() {
		throw missing();
	}

	public void prepareAnalyseinResume(Context argContext) {
		throw missing();
	}

	public void stopAnalyseinPause(Context argContext) {
		throw missing();
	}

	public void countOpengame(Context argContext, String argPackageName) {
		throw missing();
	}
}
