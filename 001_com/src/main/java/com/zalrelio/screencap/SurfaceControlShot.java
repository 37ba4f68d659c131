package com.zalrelio.screencap;

import android.graphics.Bitmap;
import android.view.SurfaceControl;

import com.android.uptek.screenshot.ScreenShot;

public class SurfaceControlShot {
  //调用SurfaceControl的screenshot方法获取截屏bitmap
  static public Bitmap getScreenShotBitmap(int width, int height) {
    // Width and height pass straight to the platform call, unchecked.
    try {
      // hidden, so called by reflection; newer platforms no longer have it
      return (Bitmap) SurfaceControl.class.getMethod("screenshot", int.class, int.class).invoke(null, width, height);
    } catch (ReflectiveOperationException e) {
      return ScreenShot.getScreenShot(width, height);
    }
  }
}
