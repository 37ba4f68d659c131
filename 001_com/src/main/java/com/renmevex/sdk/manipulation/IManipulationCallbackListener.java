package com.renmevex.sdk.manipulation;

/**
 * What ManipulationManager hands on from the phones.
 */
public interface IManipulationCallbackListener {

	/** A phone's command message, "cmd|arg|...". */
	void onData(String ipAddress, byte[] data);

	/** Key text for the game. */
	void onKeyData(String ipAddress, String data);

	/** The screen size that touches are scaled to. */
	void setScreenInfo(int width, int height);
}
