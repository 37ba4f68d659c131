/*
 * Replies that a request handler sends back to a peer, each addressed by IP and carrying a byte
 * payload. DeviceManager answers discovery with onDiscoveryResponse and a connection request with
 * onConnectResponse. When a device is already connected, that device first receives
 * onStealsResponse.
 */
package com.renmevex.sdk.device.impl;

import android.content.pm.PackageManager;

import java.io.IOException;

public interface ResponseCallbackListener {
	/**
	 * 响应别的设备的发现请求
	 * @param argIpAddress
	 * @param argData
	 * @throws IOException
	 * @throws PackageManager.NameNotFoundException
	 */
	void onDiscoveryResponse(String argIpAddress, byte[] argData) throws IOException, PackageManager.NameNotFoundException;
	/**
	 * 响应别的设备的抢连操作
	 * @param argIpAddress
	 * @param argData
	 * @throws IOException
	 * @throws PackageManager.NameNotFoundException
	 */
	void onStealsResponse(String argIpAddress, byte[] argData) throws IOException, PackageManager.NameNotFoundException;
	/**
	 * 响应别的设备的连接请求
	 * @param argIpAddress
	 * @param argData
	 * @throws IOException
	 * @throws PackageManager.NameNotFoundException
	 */
	void onConnectResponse(String argIpAddress, byte[] argData) throws IOException, PackageManager.NameNotFoundException;
}
