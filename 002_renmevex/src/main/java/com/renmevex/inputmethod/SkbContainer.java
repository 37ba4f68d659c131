package com.renmevex.inputmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SkbContainer extends View {

	public SkbContainer(Context argContext, AttributeSet argAttrs) {
		super(argContext, argAttrs);
	}

	private static UnsupportedOperationException missing() {
		return new UnsupportedOperationException("input method: SkbContainer");
	}

	public void setInputModeSwitcher(InputModeSwitcher argSwitcher) {
		throw missing();
	}

	public void setService(RenmevexInputMethod argService) {
		throw missing();
	}

	public void updateInputMode() {
		throw missing();
	}

	public void resetEventSofe() {
		throw missing();
	}

	public void leftSoftKey() {
		throw missing();
	}

	public void rightSoftKey() {
		throw missing();
	}

	public void UpSoftKey() {
		throw missing();
	}

	public void DownSoftkey() {
		throw missing();
	}

	public void endSoftKey() {
		throw missing();
	}
}
