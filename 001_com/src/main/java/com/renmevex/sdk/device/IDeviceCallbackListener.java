/*
 * Declares four connection-event callbacks, each given the DeviceInfo of the peer the event
 * concerns; an implementer must supply all four.
 */
package com.renmevex.sdk.device;

/**
 * 请求连接接口
 *
 */
public interface IDeviceCallbackListener {

	public void onDeviceTimeoutConnected(DeviceInfo argDeviceInfo);

	public void onDeviceWillConnect(DeviceInfo argDeviceInfo);

	public void onDeviceConnected(DeviceInfo argDeviceInfo);

	public void onDeviceDisconnected(DeviceInfo argDeviceInfo);

}
