package com.zalrelio.screencap;

import android.graphics.Bitmap;
import android.view.SurfaceControl;

public class SurfaceControlShot {
  //调用SurfaceControl的screenshot方法获取截屏bitmap
  static public Bitmap getScreenShotBitmap(int width, int height) {
    // Width and height pass straight to the platform call, unchecked.
    return SurfaceControl.screenshot(width, height);
  }
}
