package com.renmevex.sdk.manipulation;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.comm.ScreenManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * 遥控管理: listens on PortInfo's ports. The command port (TCP) takes one message "cmd|arg|..." a
 * connection, read to its end, for the listener's onData. The control port (UDP) takes
 * "key|action|keycode", "touch|action|x|y|width|height" (x, y on the phone's width x height pad)
 * and "text|text" (key text for the game, the listener's onKeyData).
 */
public class ManipulationManager {
	/** driver type 1: the platform's input manager, as a system app injects */
	private static final int DRIVER_INPUT_MANAGER = 1;
	private static final String[] MOTION_ACTIONS = { "DOWN", "UP", "MOVE", "CANCEL" };

	private Context context;
	private IManipulationCallbackListener listener;
	private PortInfo portInfo;
	private int screenWidth;
	private int screenHeight;
	private boolean rotation;
	private int driverType = DRIVER_INPUT_MANAGER;
	private Map<Integer, Integer> keyMap = new HashMap<Integer, Integer>();
	private long downTime;

	/**
	 * The screen size comes from the display.
	 */
	public ManipulationManager(Context argContext, IManipulationCallbackListener argListener, PortInfo argPortInfo) {
		this(argContext, ScreenManager.getInstance(argContext).getScreenWidth(),
				ScreenManager.getInstance(argContext).getScreenHeight(), 0, argPortInfo, argListener);
	}

	public ManipulationManager(Context argContext, int argWidth, int argHeight, float argDensity, PortInfo argPortInfo,
			IManipulationCallbackListener argListener) {
		context = argContext;
		screenWidth = argWidth;
		screenHeight = argHeight;
		portInfo = argPortInfo;
		listener = argListener;
	}

	/**
	 * true: the phone's pad is turned against the screen, its x and y axes are swapped.
	 */
	public void setRotationTag(boolean argRotation) {
		rotation = argRotation;
	}

	/**
	 * 1: the platform's input manager; any other: the device's input command.
	 */
	public void setDriverType(int argDriverType) {
		driverType = argDriverType;
	}

	public void run() {
		listener.setScreenInfo(screenWidth, screenHeight);
		try {
			final ServerSocket serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(portInfo.getCommandPort()));
			final DatagramSocket datagramSocket = new DatagramSocket(null);
			datagramSocket.setReuseAddress(true);
			datagramSocket.bind(new InetSocketAddress(portInfo.getControlPort()));
			startThread(new Runnable() {
				@Override
				public void run() {
					receiveCommands(serverSocket);
				}
			});
			startThread(new Runnable() {
				@Override
				public void run() {
					receiveControls(datagramSocket);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否显示手势的图标: the system's pointer at each touch.
	 */
	public void setTouchIconVisibility(boolean argVisibility) {
		try {
			Settings.System.putInt(context.getContentResolver(), "show_touches", argVisibility ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * phone key code -> TV key code; a code that is not in the map passes unchanged.
	 */
	public void setKeyMap(Map<Integer, Integer> argKeyMap) {
		keyMap = argKeyMap;
	}

	private void startThread(Runnable argRunnable) {
		Thread thread = new Thread(argRunnable);
		thread.setDaemon(true);
		thread.start();
	}

	private void receiveCommands(ServerSocket argServerSocket) {
		while (!argServerSocket.isClosed()) {
			try (Socket socket = argServerSocket.accept()) {
				byte[] data = socket.getInputStream().readAllBytes();
				LogUtils.dataLog("ManipulationManager command " + new String(data));
				listener.onData(socket.getInetAddress().getHostAddress(), data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void receiveControls(DatagramSocket argDatagramSocket) {
		byte[] buffer = new byte[1024];
		while (!argDatagramSocket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				argDatagramSocket.receive(packet);
				String message = new String(packet.getData(), 0, packet.getLength());
				LogUtils.dataLog("ManipulationManager control " + message);
				onControl(packet.getAddress().getHostAddress(), message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void onControl(String argIpAddress, String argMessage) throws Exception {
		String[] datas = argMessage.split("\\|");
		if ("text".equals(datas[0])) {
			listener.onKeyData(argIpAddress, argMessage.substring(argMessage.indexOf('|') + 1));
		} else if ("key".equals(datas[0])) {
			int keyCode = Integer.parseInt(datas[2]);
			if (keyMap.containsKey(keyCode)) {
				keyCode = keyMap.get(keyCode);
			}
			injectKey(Integer.parseInt(datas[1]), keyCode);
		} else if ("touch".equals(datas[0])) {
			float x = Float.parseFloat(datas[2]);
			float y = Float.parseFloat(datas[3]);
			float width = Float.parseFloat(datas[4]);
			float height = Float.parseFloat(datas[5]);
			if (rotation) {
				injectTouch(Integer.parseInt(datas[1]), y * screenWidth / height, x * screenHeight / width);
			} else {
				injectTouch(Integer.parseInt(datas[1]), x * screenWidth / width, y * screenHeight / height);
			}
		}
	}

	private void injectKey(int argAction, int argKeyCode) throws Exception {
		if (driverType == DRIVER_INPUT_MANAGER) {
			long now = SystemClock.uptimeMillis();
			injectInputEvent(new KeyEvent(now, now, argAction, argKeyCode, 0));
		} else if (argAction == KeyEvent.ACTION_DOWN) {
			// the input command presses and releases the key at once
			exec("input", "keyevent", String.valueOf(argKeyCode));
		}
	}

	private void injectTouch(int argAction, float argX, float argY) throws Exception {
		if (driverType == DRIVER_INPUT_MANAGER) {
			long now = SystemClock.uptimeMillis();
			if (argAction == MotionEvent.ACTION_DOWN) {
				downTime = now;
			}
			MotionEvent event = MotionEvent.obtain(downTime, now, argAction, argX, argY, 0);
			event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
			injectInputEvent(event);
			event.recycle();
		} else if (argAction < MOTION_ACTIONS.length) {
			exec("input", "motionevent", MOTION_ACTIONS[argAction], String.valueOf((int) argX),
					String.valueOf((int) argY));
		}
	}

	// hidden API: InputManager.injectInputEvent(event, INJECT_INPUT_EVENT_MODE_ASYNC)
	private void injectInputEvent(InputEvent argEvent) throws Exception {
		InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
		InputManager.class.getMethod("injectInputEvent", InputEvent.class, int.class).invoke(inputManager, argEvent, 0);
	}

	private void exec(String... argCommand) throws Exception {
		Process process = Runtime.getRuntime().exec(argCommand);
		process.getInputStream().readAllBytes();
		process.waitFor();
	}
}
