/*
 * Package-private event contract that DeviceManager passes, as CallbackListenerImpl, to its
 * receiver thread and keep-alive tasks. The two request methods carry a ResponseCallbackListener
 * so the implementer can reply to the sender. The other methods only report a state change for a
 * DeviceInfo.
 */
package com.renmevex.sdk.device.impl;

import android.content.pm.PackageManager;

import com.renmevex.sdk.device.DeviceInfo;

import java.io.IOException;
import java.net.SocketException;

interface  PrivateDeviceCallbackListener {
	/**
	 * 有设备正在发送发现请求
	 */
	void onDeviceDiscoveryRequest(DeviceInfo argDeviceBean, ResponseCallbackListener responseBroadCast) throws PackageManager.NameNotFoundException, IOException;
	/**
	 * 有设备正发送连接请求
	 */
	void onDeviceConnectionRequest(DeviceInfo argDeviceBean, ResponseCallbackListener responseBroadCast) throws PackageManager.NameNotFoundException, IOException;
	
	/**
	 * 设备将要进行连接
	 */
	void onDeviceWillConnect(DeviceInfo argDeviceBean);

	/**
	 * 设备连接成功
	 */
	void onDeviceConnected(DeviceInfo argDeviceBean) throws SocketException, PackageManager.NameNotFoundException;

	/**
	 * 设备连接断开
	 */
	void onDeviceDisconnected(DeviceInfo argDeviceBean);

	/**
	 * 设备连接超时
	 */
	void onDeviceTimeoutConnected(DeviceInfo argDeviceBean);

	/**
	 * 连接的设备正在发送保活请求
	 */
	void onDeviceAliveRequest(DeviceInfo argDeviceBean);
}
