package com.renmevex.inputmethod;

public class InputModeSwitcher {

	public InputModeSwitcher(RenmevexInputMethod argService) {
		throw new UnsupportedOperationException("input method: InputModeSwitcher");
	}

	public void requestInputWithSkb() {
		throw new UnsupportedOperationException("input method: InputModeSwitcher");
	}

	public boolean isEnglishWithSkb() {
		throw new UnsupportedOperationException("input method: InputModeSwitcher");
	}

	public void switchModeForUserKey(int argKeyCode) {
		throw new UnsupportedOperationException("input method: InputModeSwitcher");
	}
}
