/*
 * Holds the protocol numbers: the request command types that AsynReceiveDeviceMessage dispatches
 * on, the reply command types its responses send, and the port that replies and heartbeats go to.
 * These values are written on the wire as decimal text.
 */
package com.renmevex.sdk.device.impl;

/**
 * 协议常量
 * 
 */
public class Constant {
	// 主动发现
	public static final int OPCODE_DISCOVERY = 0x0101;
	// 用户连接
	public static final int OPCODE_CONNECTING = 0x0201;
	// 连接成功
	public static final int OPCODE_CONNECTION_SUCCESS = 0x0202;
	// 用户断开连接
	public static final int OPCODE_DISCONNECTION = 0x0401;
	// 维持心跳,定时发送
	public static final int OPCODE_ALIVE = 0x0501;

	// 响应请求
	public static final int DISCOVERY_REPLY = 0x0801;
	public static final int CONNECTION_REPLY = 0x0802;
	public static final int DISCONNECTION_REPLY = 0x0804;

	// 发送端口
	public static final int OPCODE_SEARCH_REPLY_PORT = 0xFAA5;

}
