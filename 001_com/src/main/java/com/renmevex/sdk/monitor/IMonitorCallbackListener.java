package com.renmevex.sdk.monitor;

/**
 * A monitored game came to the front, or left it.
 */
public interface IMonitorCallbackListener {

	void onOpen(String packageName);

	void onClose(String packageName);
}
