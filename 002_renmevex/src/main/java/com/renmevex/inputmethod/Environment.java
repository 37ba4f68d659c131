/*
 * Lazily created singleton that holds the key height and recomputes it from the display on each
 * configuration change.
 */
package com.renmevex.inputmethod;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 输入法的显示环境：由屏幕大小得出按键高度（软键盘的一行、联想词条的高度）
 */
public class Environment {

	// 按键高度占屏幕短边的比例
	private static final float KEY_HEIGHT_RATIO = 0.08f;

	private static Environment mInstance;

	private int mKeyHeight;

	public static Environment getInstance() {
		if (null == mInstance) {
			mInstance = new Environment();
		}
		return mInstance;
	}

	public void onConfigurationChanged(Configuration argConfiguration, Context argContext) {
		DisplayMetrics dm = argContext.getResources().getDisplayMetrics();
		// The shorter side gives the same height in either orientation: 1920x1080 gives 1080 ×
		// 0.08 = 86.4, cut to 86. The height is 0 until this first runs.
		mKeyHeight = (int) (Math.min(dm.widthPixels, dm.heightPixels) * KEY_HEIGHT_RATIO);
	}

	public int getKeyHeight() {
		return mKeyHeight;
	}
}
