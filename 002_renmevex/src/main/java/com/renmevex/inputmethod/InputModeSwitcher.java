/*
 * Tracks which soft keyboard is active and maps it to a layout resource; SkbContainer calls
 * getSkbLayout after each mode change.
 */
package com.renmevex.inputmethod;

/**
 * 输入模式：英文字母、数字或符号键盘。模式键的键码（负数）即是它切换到的模式。
 */
public class InputModeSwitcher {

	// 英文字母键盘，模式键 -2
	private static final int MODE_SKB_ENGLISH = -2;

	// 数字键盘，模式键 -3
	private static final int MODE_SKB_NUMBER = -3;

	// 符号键盘，模式键 -4
	private static final int MODE_SKB_SYMBOL = -4;

	private int mInputMode = MODE_SKB_ENGLISH;

	public InputModeSwitcher(RenmevexInputMethod argService) {
	}

	public void requestInputWithSkb() {
		mInputMode = MODE_SKB_ENGLISH;
	}

	public boolean isEnglishWithSkb() {
		return mInputMode == MODE_SKB_ENGLISH;
	}

	public void switchModeForUserKey(int argKeyCode) {
		// Any code is stored as given. A code that matches no mode falls back to the qwerty layout
		// in getSkbLayout but makes isEnglishWithSkb false.
		mInputMode = argKeyCode;
	}

	/** 当前模式的键盘（res/xml） */
	public int getSkbLayout() {
		switch (mInputMode) {
		case MODE_SKB_NUMBER:
			return R.xml.skb_number;
		case MODE_SKB_SYMBOL:
			return R.xml.skb_symbol;
		default:
			return R.xml.skb_qwerty;
		}
	}
}
