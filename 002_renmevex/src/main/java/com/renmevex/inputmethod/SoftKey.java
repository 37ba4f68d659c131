package com.renmevex.inputmethod;

public class SoftKey {

	public int getKeyCode() {
		throw new UnsupportedOperationException("input method: SoftKey");
	}

	public String getKeyLabel() {
		throw new UnsupportedOperationException("input method: SoftKey");
	}
}
