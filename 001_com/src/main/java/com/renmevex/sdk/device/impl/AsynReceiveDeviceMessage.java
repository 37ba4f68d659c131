/*
 * Runs a thread that listens for UDP datagrams on a multicast group, parses each one as
 * pipe-separated text, and dispatches it by command type to a PrivateDeviceCallbackListener. For
 * discovery and connection requests, the listener also receives a ResponseCallbackListenerImpl.
 * Its methods build a reply with getDeviceMessage and send it back to the requester through
 * SendDataManager. AsynKeepConnected also uses getDeviceMessage to build its heartbeat. Call start
 * to begin listening and stopReceiver to end it.
 */
package com.renmevex.sdk.device.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.device.DeviceInfo;
import com.renmevex.sdk.socket.SendDataManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 异步获取设备信息
 * 
 */
public class AsynReceiveDeviceMessage extends Thread {

	/**
	 * This field is static, so all instances share one socket. The first run creates it, and any
	 * instance's stopReceiver closes and clears it.
	 */
	private static MulticastSocket multicastSocket;
	private PrivateDeviceCallbackListener callbackListener;
	private String multicastHost = "239.2.2.2";
	/**
	 * Volatile so that the loop in run sees the write that stopReceiver makes from another thread.
	 */
	private volatile boolean flag = true;
	private DeviceMessageInfo deviceMessageInfo;
	private Context context;

	private static final int OPCODE_SEARCH_PORT = 64164;
	private InetAddress receiveAddress;
	private DatagramPacket datagramPacket;

	private ResponseCallbackListenerImpl responseCallbackListener = new ResponseCallbackListenerImpl();

	@SuppressWarnings("static-access")
	public AsynReceiveDeviceMessage(Context argContext, PrivateDeviceCallbackListener argListener) {
		this.context = argContext;
		this.callbackListener = argListener;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
		try {
			if (multicastSocket == null) {
				multicastSocket = new MulticastSocket(OPCODE_SEARCH_PORT);
				multicastSocket.setTimeToLive(64);
				multicastSocket.setLoopbackMode(true);
			}
			receiveAddress = InetAddress.getByName(multicastHost);
			// A failed join is ignored, and the loop still runs on the bound port.
			try {
				multicastSocket.joinGroup(receiveAddress);
			} catch (Exception e) {

			}
			// Each pass allocates a fresh 1024-byte buffer, so longer datagrams are cut to that
			// size. An exception from parsing or dispatch is logged, and only that packet is lost.
			// After stopReceiver, the pending receive throws; the catch absorbs it and the cleared
			// flag ends the loop.
			while (flag) {
				byte[] buffer = null;
				try {
					buffer = new byte[1024];
					// 接收
					datagramPacket = new DatagramPacket(buffer, buffer.length);
					multicastSocket.receive(datagramPacket);
					// 只解析收到的字节，不含缓冲区余下的 0
					deviceMessageInfo = parseDeviceMessage(ByteBuffer.wrap(Arrays.copyOf(datagramPacket.getData(), datagramPacket.getLength())));
					if (deviceMessageInfo != null) {
						responseMessage(context, deviceMessageInfo);
					}
					buffer = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopReceiver() {
		this.flag = false;
		if (multicastSocket != null) {
			// 关闭套接字：阻塞中的 receive 随即结束，端口释放
			multicastSocket.close();
			multicastSocket = null;
		}
	}

	/**
	 * Builds an outgoing message that describes this device. It holds the local IPv4 address on
	 * the peer's subnet, the display name, the app and OS versions, the persistent id, and the
	 * command type and command written as decimal text.
	 */
	static DeviceMessageInfo getDeviceMessage(Context argContext, String argIpAddress, final int argCommandType,
			int argCommand, byte[] argData) throws SocketException, PackageManager.NameNotFoundException {
		DeviceMessageInfo resultBean = new DeviceMessageInfo();
		// 设置本机IP地址
		resultBean.setIpAddress(DeviceInfoUtils.getLocalIpAddress(argIpAddress));
		// 设置设备名称
		resultBean.setDisplayName(DeviceInfoUtils.getDisplayName(argContext, argIpAddress));
		resultBean.setVersion(DeviceInfoUtils.getVersionCode(argContext));
		// 设置当前设备系统版本类型
		resultBean.setSystemVersion(DeviceInfoUtils.getSystemVersionCode(argContext));
		// 设置当前设备的序列号
		resultBean.setUuid(DeviceInfoUtils.getDeviceId(argContext));
		resultBean.setCommandType(argCommandType + "");
		resultBean.setCommand(argCommand + "");
		resultBean.setData(argData);
		return resultBean;
	}

	// 0 IP地址 1 显示名称 2 软件版本 3 系统版本 4 设备序列号 5 命令类型 6 命令字 7 数据(可选)
	private DeviceMessageInfo parseDeviceMessage(ByteBuffer argMessage)
			throws PackageManager.NameNotFoundException, IOException {
		// 开始解析
		if (argMessage == null)
			return null;
		LogUtils.dataLog("Receive \t " + new String(argMessage.array()).trim());
		DeviceMessageInfo resultBean = new DeviceMessageInfo();
		// Fields are split on '|'. Fewer than seven fields throws ArrayIndexOutOfBoundsException,
		// which run catches. The data field is kept only when there are exactly eight fields.
		// Because split drops trailing empty strings, "...|257|0|" yields seven fields and no
		// data. Data that contains '|' produces more than eight fields and is dropped.
		String[] data = new String(argMessage.array()).split("\\|");
		resultBean.setIpAddress(data[0]);
		resultBean.setDisplayName(data[1]);
		resultBean.setVersion(data[2]);
		resultBean.setSystemVersion(data[3]);
		resultBean.setUuid(data[4]);
		resultBean.setCommandType(data[5]);
		resultBean.setCommand(data[6]);
		if (data.length == 8) {
			resultBean.setData(data[7].getBytes());
		}
		argMessage.clear();
		return resultBean;
	}

	private void responseMessage(final Context argContext, DeviceMessageInfo argDeviceMessageInfo)
			throws PackageManager.NameNotFoundException, IOException {
		// Command types travel as decimal text, so "257" matches OPCODE_DISCOVERY (0x0101).
		// Non-numeric text throws NumberFormatException, which run catches, and an unknown number
		// matches no case and is ignored.
		int opCode = Integer.parseInt(argDeviceMessageInfo.getCommandType());
		// Only the name, address, versions and any data are copied; the uuid and command are not
		// passed on to the listener.
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setDisplayName(argDeviceMessageInfo.getDisplayName());
		deviceInfo.setIpAddress(argDeviceMessageInfo.getIpAddress());
		deviceInfo.setSystemVersion(argDeviceMessageInfo.getSystemVersion());
		deviceInfo.setVersion(argDeviceMessageInfo.getVersion());
		if (argDeviceMessageInfo.getData() != null) {
			deviceInfo.setData(argDeviceMessageInfo.getData());
		}
		switch (opCode) {
		case Constant.OPCODE_DISCOVERY:
			callbackListener.onDeviceDiscoveryRequest(deviceInfo, responseCallbackListener);
			break;
		case Constant.OPCODE_CONNECTING:
			callbackListener.onDeviceConnectionRequest(deviceInfo, responseCallbackListener);
			break;
		case Constant.OPCODE_CONNECTION_SUCCESS:
			callbackListener.onDeviceConnected(deviceInfo);
			break;
		case Constant.OPCODE_DISCONNECTION:
			callbackListener.onDeviceDisconnected(deviceInfo);
			break;
		case Constant.OPCODE_ALIVE:
			callbackListener.onDeviceAliveRequest(deviceInfo);
			break;
		}
	}

	/**
	 * Replies go to the requesting address on OPCODE_SEARCH_REPLY_PORT. Discovery sends
	 * DISCOVERY_REPLY with command 0, a connect sends CONNECTION_REPLY with command 0, and
	 * onStealsResponse sends CONNECTION_REPLY with command 1.
	 */
	class ResponseCallbackListenerImpl implements ResponseCallbackListener {

		@Override
		public void onDiscoveryResponse(String argIpAddress, byte[] argData)
				throws PackageManager.NameNotFoundException, IOException {
			DeviceMessageInfo tempBean = AsynReceiveDeviceMessage.getDeviceMessage(context, argIpAddress,
					Constant.DISCOVERY_REPLY, 0, argData);
			SendDataManager.getInstance().sendMessage(tempBean.toString().getBytes(), argIpAddress,
					Constant.OPCODE_SEARCH_REPLY_PORT);
		}

		@Override
		public void onConnectResponse(String argIpAddress, byte[] argData)
				throws PackageManager.NameNotFoundException, IOException {
			// 返回连接是否成功
			LogUtils.dataLog("onConnectResponse :" + new String(argData));
			DeviceMessageInfo tempBean = AsynReceiveDeviceMessage.getDeviceMessage(context, argIpAddress,
					Constant.CONNECTION_REPLY, 0, argData);
			SendDataManager.getInstance().sendMessage(tempBean.toString().getBytes(), argIpAddress,
					Constant.OPCODE_SEARCH_REPLY_PORT);
		}

		@Override
		public void onStealsResponse(String argIpAddress, byte[] argData)
				throws IOException, PackageManager.NameNotFoundException {
			LogUtils.dataLog("onStealsResponse :" + argIpAddress);
			DeviceMessageInfo tempBean = AsynReceiveDeviceMessage.getDeviceMessage(context, argIpAddress,
					Constant.CONNECTION_REPLY, 1, argData);
			SendDataManager.getInstance().sendMessage(tempBean.toString().getBytes(), argIpAddress,
					Constant.OPCODE_SEARCH_REPLY_PORT);
		}
	}

}
