/*
 * Lets a test assert what a bound game was told and in what order; the install, uninstall and
 * download entries leave out argMessage.
 */
package com.renmevex.tv;

import com.renmevex.tv.aidl.IRenmevexCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A game's IRenmevexCallback: records each call as "kind packageName code" or "kind message"; its scene is 42. */
public class GameCallback extends IRenmevexCallback.Stub {
	/**
	 * Copy-on-write, so the test thread can call contains and equals while other threads add
	 * entries.
	 */
	public final List<String> heard = new CopyOnWriteArrayList<String>();

	public void installCallback(String argPackageName, int argCode, String argMessage) {
		heard.add("install " + argPackageName + " " + argCode);
	}

	public void uninstallCallback(String argPackageName, int argCode, String argMessage) {
		heard.add("uninstall " + argPackageName + " " + argCode);
	}

	public void downloadCallback(String argPackageName, int argCode, String argMessage) {
		heard.add("download " + argPackageName + " " + argCode);
	}

	public void sendMessageToGame(String argMessage) {
		heard.add("key " + argMessage);
	}

	public void phoneSendMessageToGame(String argMessage) {
		heard.add("phone " + argMessage);
	}

	public int getCurSceneValue() {
		return 42;
	}
}
