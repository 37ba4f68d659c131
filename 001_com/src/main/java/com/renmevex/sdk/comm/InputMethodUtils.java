package com.renmevex.sdk.comm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 输入法工具类
 */
public class InputMethodUtils {
	public static final String ljkdMethod = "com.renmevex.inputmethod";
	public static final String ljkdMethodcode = "com.renmevex.inputmethod/.RenmevexInputMethod";

	public static List<InputMethodInfo> getAllInputMethodInfo(Context context)
			throws XmlPullParserException, IOException {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.getInputMethodList();
	}

	// 获取当前输入法
	public static String getCurrentInputMethodInfo(Context context) {
		return Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
	}

	public static void changeInputMethodManager(Context context,
			String inputMethodPackageName) {
		InputMethodManager manager = ((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		List<InputMethodInfo> list = manager.getInputMethodList();
		String s = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_INPUT_METHODS);
		String[] splist = s.split(":");
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < splist.length; i++) {
			if (splist[i] != null && splist[i] != "" && !splist[i].equals("")) {
				buf.append(splist[i]);
				buf.append(":");
			}

		}

		for (InputMethodInfo info : list) {
			// 已启用的不再追加
			if (info.getPackageName().equals(inputMethodPackageName) && !Arrays.asList(splist).contains(info.getId())) {
				buf.append(info.getId());
				buf.append(":");
			}

		}
		// 重新设置系统中的可用输入法列表
		Settings.Secure.putString(context.getContentResolver(),
				Settings.Secure.ENABLED_INPUT_METHODS, buf.toString());
	}

	public static void setSystemDefaultInputMethod(Context argContext,
			String argInputCode) {
		Settings.Secure.putString(argContext.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, argInputCode);
	}

	public static void startLJKDInputMethod(Context argContext) {
		boolean isExist = checkPackage(argContext,
				"com.renmevex.inputmethod");
		if (isExist) {
			saveCurrentInputMethodInfo(argContext);
			changeInputMethodManager(argContext, ljkdMethod);
			setSystemDefaultInputMethod(argContext, ljkdMethodcode);
		}
	}

	public static void saveCurrentInputMethodInfo(Context argContext) {
		String currentMethod = getCurrentInputMethodInfo(argContext);
		if (!currentMethod.equals(ljkdMethodcode)) {
			writelastInputMethod(argContext, currentMethod);
		}
	}

	public static void endLJKDInputMethod(Context argContext) {
		boolean isExist = checkPackage(argContext,
				"com.renmevex.inputmethod");
		if (isExist) {
			String lastId = readLastInputMethod(argContext);
			if (lastId == null || lastId.isEmpty()) {
				return;
			}
			if (lastId.equals(ljkdMethodcode)) {
				try {
					// fall back to the first installed input method other than ours
					List<InputMethodInfo> infos = getAllInputMethodInfo(argContext);
					for (InputMethodInfo info : infos) {
						String inputId = info.getId();
						if (!inputId.equals(ljkdMethodcode)) {
							setSystemDefaultInputMethod(argContext, inputId);
							break;
						}
					}

				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				if (!lastId.equals(ljkdMethodcode)) {
					setSystemDefaultInputMethod(argContext, lastId);
				}
			}
		}

	}

	private static void writelastInputMethod(Context argContext,
			String argInputMethodId) {
		PreferencesUtils.putString(argContext, "inputMethod", argInputMethodId);
	}

	private static String readLastInputMethod(Context argContext) {
		return PreferencesUtils.getString(argContext, "inputMethod");
	}

	private static boolean checkPackage(Context argContext, String pckName) {

		if (pckName == null || "".equals(pckName))
			return false;
		try {
			argContext.getPackageManager().getApplicationInfo(pckName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

}
