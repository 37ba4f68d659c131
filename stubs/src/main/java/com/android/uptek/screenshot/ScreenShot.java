package com.android.uptek.screenshot;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the TV vendor's screen-capture library (a device): there is no screen to read here,
 * so the capture is a solid dark-grey bitmap of the asked size.
 */
public class ScreenShot {

	public static Bitmap getScreenShot(int argWidth, int argHeight) {
		Bitmap bitmap = Bitmap.createBitmap(argWidth, argHeight, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		return bitmap;
	}
}
