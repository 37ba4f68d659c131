/*
 * Drives a TV over its device, command and control ports and records what the TV sends back. The
 * constructor binds the shared UDP socket to the reply port and opens listeners on 5057 and 5056,
 * all with address reuse. It then starts three daemon threads that append to the replies, messages
 * and screenshots lists. The take methods remove entries under each list's own lock, so callers
 * poll while the threads add, and each loop ends once close shuts its socket.
 */
package com.renmevex.stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the phone app that drives the TV. It speaks the TV's device protocol (UDP messages
 * "ip|displayName|version|systemVersion|uuid|commandType|command|data" to the TV's port 64164,
 * replies read on UDP 0xFAA5, answering the TV's keep-alive), sends command lines "cmd|arg|..." to
 * the TV's command port (TCP, one message a connection) and remote keys, touches and key text to its
 * control port (UDP), and keeps everything the TV sends back: TCP 5057 messages and screenshot
 * bytes on TCP 5056.
 * <p>
 * Usage: Phone [tv host, default 127.0.0.1] [own ip, default 127.0.0.1], then lines on standard
 * input: discover | connect [openId] | alive | disconnect | cmd LINE | key ACTION CODE |
 * touch ACTION X Y WIDTH HEIGHT | text TEXT | sleep MILLIS | quit
 */
public class Phone implements Closeable {
	public static final int TV_DEVICE_PORT = 64164;
	public static final int REPLY_PORT = 0xFAA5;
	public static final int MESSAGE_PORT = 5057;
	public static final int SCREENSHOT_PORT = 5056;
	/** PortInfo's default command port (TCP). */
	public static final int COMMAND_PORT = 5058;
	/** PortInfo's default control port (UDP): keys, touches, key text. */
	public static final int CONTROL_PORT = 5059;

	public static final int OPCODE_DISCOVERY = 0x0101;
	public static final int OPCODE_CONNECTING = 0x0201;
	public static final int OPCODE_CONNECTION_SUCCESS = 0x0202;
	public static final int OPCODE_DISCONNECTION = 0x0401;
	public static final int OPCODE_ALIVE = 0x0501;
	public static final int CONNECTION_REPLY = 0x0802;

	private final String tvHost;
	private final String ownIp;
	private final String uuid = UUID.randomUUID().toString();
	private final DatagramSocket udp;
	private final ServerSocket messageServer;
	private final ServerSocket screenshotServer;
	private final List<String> messages = new ArrayList<String>();
	private final List<String> replies = new ArrayList<String>();
	private final List<byte[]> screenshots = new ArrayList<byte[]>();
	private volatile boolean answerAlive = true;
	private volatile boolean printing;

	public Phone(String tvHost, String ownIp) throws IOException {
		this.tvHost = tvHost;
		this.ownIp = ownIp;
		udp = new DatagramSocket(null);
		udp.setReuseAddress(true);
		udp.bind(new InetSocketAddress(REPLY_PORT));
		messageServer = listen(MESSAGE_PORT);
		screenshotServer = listen(SCREENSHOT_PORT);
		daemon(this::receiveReplies);
		daemon(() -> accept(messageServer, false));
		daemon(() -> accept(screenshotServer, true));
	}

	public static void main(String[] args) throws IOException {
		try (Phone phone = new Phone(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "127.0.0.1")) {
			phone.printing = true;
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				String[] words = line.trim().split(" ", 2);
				String rest = words.length > 1 ? words[1] : "";
				switch (words[0]) {
				case "discover": phone.discover(); break;
				case "connect": System.out.println(phone.connect(rest.isEmpty() ? "phone-user" : rest) ? "connected" : "no answer"); break;
				case "alive": phone.alive(); break;
				case "disconnect": phone.disconnect(); break;
				case "cmd": phone.command(rest); break;
				case "key": case "touch": phone.control(words[0] + "|" + rest.replace(' ', '|')); break;
				case "text": phone.control("text|" + rest); break;
				case "sleep": sleep(Long.parseLong(rest)); break;
				case "quit": return;
				default: if (!line.isBlank()) System.out.println("? " + line);
				}
			}
		}
	}

	/** Whether the phone answers the TV's keep-alive (on by default). */
	public void setAnswerAlive(boolean answerAlive) {
		this.answerAlive = answerAlive;
	}

	public void discover() throws IOException {
		send(OPCODE_DISCOVERY, "");
	}

	/**
	 * Asks to connect, waits up to 3 s for the TV's connection reply, then confirms with the
	 * user's openId in the data.
	 */
	public boolean connect(String openId) throws IOException {
		send(OPCODE_CONNECTING, "");
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			if (takeReply(String.valueOf(CONNECTION_REPLY)) != null) {
				send(OPCODE_CONNECTION_SUCCESS, "{\"openId\":\"" + openId + "\"}");
				return true;
			}
			sleep(20);
		}
		return false;
	}

	public void alive() throws IOException {
		send(OPCODE_ALIVE, "");
	}

	public void disconnect() throws IOException {
		send(OPCODE_DISCONNECTION, "");
	}

	/** One command message "cmd|arg|..." to the TV's command port. */
	public void command(String line) throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(tvHost, COMMAND_PORT), 3000);
			OutputStream out = socket.getOutputStream();
			out.write(line.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	/** One control datagram ("key|...", "touch|...", "text|...") to the TV's control port. */
	public void control(String line) throws IOException {
		byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
		udp.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress(tvHost, CONTROL_PORT)));
	}

	/** Removes and returns the first TCP 5057 message starting with the prefix, or null. */
	public String takeMessage(String prefix) {
		return take(messages, prefix);
	}

	/** Removes and returns the first device reply whose command type is the given one, or null. */
	public String takeReply(String commandType) {
		synchronized (replies) {
			for (Iterator<String> it = replies.iterator(); it.hasNext();) {
				String reply = it.next();
				String[] fields = reply.split("\\|");
				if (fields.length > 5 && fields[5].equals(commandType)) {
					it.remove();
					return reply;
				}
			}
		}
		return null;
	}

	/** Removes and returns the oldest screenshot received, or null. */
	public byte[] takeScreenshot() {
		synchronized (screenshots) {
			return screenshots.isEmpty() ? null : screenshots.remove(0);
		}
	}

	public List<String> getMessages() {
		synchronized (messages) {
			return new ArrayList<String>(messages);
		}
	}

	@Override
	public void close() throws IOException {
		udp.close();
		messageServer.close();
		screenshotServer.close();
	}

	private void send(int commandType, String data) throws IOException {
		// Fields are ownIp, "Phone@" plus the part of ownIp after its last dot, 1.0, 14, uuid, the
		// decimal command type, 0 and the data; an ownIp without a dot gives "Phone@" plus the
		// whole string.
		String message = ownIp + "|Phone@" + ownIp.substring(ownIp.lastIndexOf('.') + 1) + "|1.0|14|" + uuid + "|"
				+ commandType + "|0|" + data;
		byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
		udp.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress(tvHost, TV_DEVICE_PORT)));
	}

	private void receiveReplies() {
		byte[] buffer = new byte[4096];
		while (!udp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				udp.receive(packet);
				String reply = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
				print("udp " + reply);
				String[] fields = reply.split("\\|");
				// Keep-alives (field 5 is "1281", the decimal of 0x0501) are answered from this
				// thread and never queued, so takeReply never returns them.
				if (fields.length > 5 && fields[5].equals(String.valueOf(OPCODE_ALIVE))) {
					if (answerAlive) {
						alive();
					}
				} else {
					synchronized (replies) {
						replies.add(reply);
					}
				}
			} catch (IOException e) {
				if (!udp.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void accept(ServerSocket server, boolean screenshot) {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				byte[] bytes = socket.getInputStream().readAllBytes();
				if (screenshot) {
					print("screenshot " + bytes.length + " bytes");
					synchronized (screenshots) {
						screenshots.add(bytes);
					}
				} else {
					String message = new String(bytes, StandardCharsets.UTF_8);
					print("tcp " + message);
					synchronized (messages) {
						messages.add(message);
					}
				}
			} catch (IOException e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void print(String line) {
		if (printing) {
			System.out.println(line.length() > 300 ? line.substring(0, 300) + "…" : line);
		}
	}

	private static String take(List<String> list, String prefix) {
		synchronized (list) {
			for (Iterator<String> it = list.iterator(); it.hasNext();) {
				String item = it.next();
				if (item.startsWith(prefix)) {
					it.remove();
					return item;
				}
			}
		}
		return null;
	}

	private static ServerSocket listen(int port) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(port));
		return server;
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
