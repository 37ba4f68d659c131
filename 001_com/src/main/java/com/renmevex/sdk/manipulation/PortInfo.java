package com.renmevex.sdk.manipulation;

/**
 * The ports ManipulationManager listens on, from config.json's "ports" object; a key that is absent
 * keeps its default here.
 */
public class PortInfo {
	/** TCP: a phone's command message "cmd|arg|...", one message a connection. */
	private int commandPort = 5058;
	/** UDP: remote keys, touches and key text for the game. */
	private int controlPort = 5059;

	public int getCommandPort() {
		return commandPort;
	}

	public void setCommandPort(int commandPort) {
		this.commandPort = commandPort;
	}

	public int getControlPort() {
		return controlPort;
	}

	public void setControlPort(int controlPort) {
		this.controlPort = controlPort;
	}
}
