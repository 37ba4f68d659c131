package com.renmevex.sdk.comm;

import android.content.Context;

import java.lang.reflect.Field;

public class ScreenManager {
	private static ScreenManager instance;
	private Context context;
	private int[] WH;

	private ScreenManager(Context argContext) {
		context = argContext;
		initWH();
	}

	public static ScreenManager getInstance(Context argContext) {
		if (instance == null) {
			instance = new ScreenManager(argContext);
		}
		return instance;
	}

	private void initWH() {
		WH = new int[2];
		WH[0] = getSystemScreenWidth();
		WH[1] = getSystemScreenHeight();
		LogUtils.log("Screen Width = " + WH[0] + " \t height = " + WH[1]);
	}

	public int getScreenWidth() {
		return WH[0];
	}

	public int getScreenHeight() {
		return WH[1];
	}

	private int getSystemScreenWidth() {
		int width = 0;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		if (screenWidth == 1280) {
			width = screenWidth;
		} else if (screenWidth == 1920 && getScreenDensity() == 1.0f) {
			width = screenWidth;
		} else if (getScreenDensity() >= 1.1f) {
			width = screenWidth;
		} else {
			width = (int) (screenWidth * 1.5f);
		}
		return width;
	}

	private int getSystemScreenHeight() {
		int height = 0;
		switch (getScreenWidth()) {
		case 1920:
			height = 1080;
			break;
		case 1280:
			height = 720;
			break;
		case 720:
			height = 480;
		default:
			break;
		}
		return height;
	}

	public float getScreenDensity() {
		return context.getResources().getDisplayMetrics().density;
	}

	public int getScreenDensityDPI(Context argContext) {
		return argContext.getResources().getDisplayMetrics().densityDpi;
	}

	public int getStatusBarHeight(Context argContext) {
		int sbar = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			sbar = argContext.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;

	}
}
