package com.renmevex.sdk.device;

/**
 * A phone seen on the network. Two are the same device when their IP addresses are equal, since
 * DeviceManager keys devices by IP.
 */
public class DeviceInfo {
	private String displayName;
	private String ipAddress;
	private String systemVersion;
	private String version;
	private byte[] data;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DeviceInfo)) {
			return false;
		}
		String other = ((DeviceInfo) o).ipAddress;
		return ipAddress == null ? other == null : ipAddress.equals(other);
	}

	@Override
	public int hashCode() {
		return ipAddress == null ? 0 : ipAddress.hashCode();
	}
}
