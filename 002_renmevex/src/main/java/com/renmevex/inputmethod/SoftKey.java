/*
 * Immutable pair of key code and label; SkbContainer builds it from layout XML and passes it to
 * the service.
 */
package com.renmevex.inputmethod;

/**
 * 软键盘上的一个按键：键码（KeyEvent 的键码，模式键为负数）和显示的标签
 */
public class SoftKey {

	private int mKeyCode;

	private String mKeyLabel;

	public SoftKey(int argKeyCode, String argKeyLabel) {
		mKeyCode = argKeyCode;
		mKeyLabel = argKeyLabel;
	}

	public int getKeyCode() {
		return mKeyCode;
	}

	public String getKeyLabel() {
		return mKeyLabel;
	}
}
