/*
 * Sends raw byte payloads to a host and port, either as a UDP datagram over one reused socket or
 * as a one-shot TCP connection run on a cached thread pool. The one instance from getInstance owns
 * both the datagram socket and the pool. closeDatagramSocket releases the socket, and the next
 * sendMessage opens a fresh one. UDP sends block the caller and pass IOException back to it, while
 * TCP failures happen on a pool thread and are only printed.
 */
package com.renmevex.sdk.socket;

import com.renmevex.sdk.comm.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendDataManager {
	/**
	 * Created on the first getInstance call; the private constructor makes every caller share one
	 * socket and one pool.
	 */
	private static SendDataManager instance;

	private DatagramSocket datagramSocket;
	/**
	 * Each TCP send gets an idle or new pool thread, so sends do not wait on each other.
	 */
	private ExecutorService cachedThreadPool;

	private SendDataManager() {
		cachedThreadPool = Executors.newCachedThreadPool();
	}

	public static SendDataManager getInstance() {
		if (instance == null) {
			instance = new SendDataManager();
		}
		return instance;
	}

	/**
	 * send UDP message
	 * 
	 * @param argData
	 * @param argIpAddress
	 * @param argPort
	 * @throws IOException
	 */
	public synchronized void sendMessage(byte[] argData, String argIpAddress,
			int argPort) throws IOException {
		// Bound to an ephemeral local port on first use and reused for every later datagram until
		// closeDatagramSocket clears it.
		if (datagramSocket == null) {
			datagramSocket = new DatagramSocket();
		}
		// The payload is decoded with the platform default charset only for the log line; the
		// bytes sent are unchanged.
		LogUtils.dataLog("sendMessage =" + new String(argData) + " \t "
				+ argIpAddress);
		datagramSocket.send(new DatagramPacket(argData, argData.length,
				new InetSocketAddress(argIpAddress, argPort)));
	}

	/**
	 * close UDP socket
	 */
	public void closeDatagramSocket() {
		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
			// Clearing the field makes the next sendMessage create a new socket instead of using
			// the closed one.
			datagramSocket = null;
		}
	}

	/**
	 * send TCP message
	 * 
	 * @param argData
	 * @param argIpAddress
	 * @param argPort
	 */
	public void sendTCPMessage(final byte[] argData,
			final String argIpAddress,final int argPort) {
		LogUtils.dataLog("sendTCPMessage = " + new String(argData) + " \t "
				+ argIpAddress);
		// The method returns before the connection is made, so the caller gets no result or error
		// from the send.
		cachedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Socket socket = null;
				OutputStream out = null;
				try {
					socket = new Socket();
					// Waits at most 5000 ms to connect; a timeout raises IOException, which is
					// caught below.
					socket.connect(new InetSocketAddress(argIpAddress, argPort), 5000);
					out = socket.getOutputStream();
					out.write(argData);
					out.flush();
					out.close();
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on both paths, so the socket is closed even when connect or write
					// fails.
					try {
						if (socket != null) {
							socket.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
