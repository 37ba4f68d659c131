/*
 * Keeps the list of connected peer devices and turns network events into callbacks on the
 * handler's thread. A daemon AsynReceiveDeviceMessage thread reports requests and state changes to
 * CallbackListenerImpl. That listener answers discovery and connection requests at once with the
 * current data bytes, and posts every other event to the handler as a Message. The handler updates
 * deviceinfoList and deviceKeepConnectedMap through the synchronized addDevice and deleteDevice,
 * then forwards the event to the application's IDeviceCallbackListener. A connectivity broadcast
 * receiver restarts the receiver thread whenever the network reports no connectivity.
 */
package com.renmevex.sdk.device.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.device.DeviceInfo;
import com.renmevex.sdk.device.IDeviceCallbackListener;

import java.io.IOException;
import java.net.SocketException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 设备维护类
 * 
 */
public class DeviceManager {

	/**
	 * Static application listener; until setDeviceCallbackListener is called it is null, and the
	 * handler only logs events.
	 */
	private static IDeviceCallbackListener callbackListener;
	private static DeviceManager deviceManager;
	/**
	 * Connected devices in insertion order; index 0 is what getCurDeviceInfo reports as current,
	 * and isConnected means this list is non-empty.
	 */
	private static List<DeviceInfo> deviceinfoList;
	/**
	 * Keep-alive tasks keyed by device IP address, one per entry in deviceinfoList; addDevice and
	 * deleteDevice always change both together.
	 */
	private static Map<String, AsynKeepConnected> deviceKeepConnectedMap;
	private static AsynReceiveDeviceMessage asynReceiveDeviceMessage;
	private Context context;
	/**
	 * Payload sent with every discovery, steal and connect response; it is a one-byte array until
	 * setData replaces it.
	 */
	private byte[] data;
	private IntentFilter intentFilter;

	/**
	 * The collections are created before the receiver thread starts, because that thread's
	 * connection-request callback reads deviceinfoList directly.
	 */
	private DeviceManager(Context argContext) {
		context = argContext;
		deviceinfoList = new LinkedList<DeviceInfo>();
		deviceKeepConnectedMap = new LinkedHashMap<String, AsynKeepConnected>();
		data = new byte[1];
		startReceiverDeviceMessage();
		registerReceiver();
	}

	/**
	 * Lazy singleton: the context from the first call is kept and later arguments are ignored;
	 * synchronized so concurrent first calls build a single instance.
	 */
	public synchronized static DeviceManager getInstance(Context argContext) {
		if (deviceManager == null) {

			deviceManager = new DeviceManager(argContext);
		}
		return deviceManager;
	}

	/**
	 * Replaces any running receiver by stopping the old one and starting a fresh daemon thread
	 * with a new CallbackListenerImpl; as a daemon it does not keep the JVM alive.
	 */
	private void startReceiverDeviceMessage() {
		if (asynReceiveDeviceMessage == null) {
			asynReceiveDeviceMessage = new AsynReceiveDeviceMessage(context,
					new CallbackListenerImpl());
		} else {
			asynReceiveDeviceMessage.stopReceiver();
			asynReceiveDeviceMessage = new AsynReceiveDeviceMessage(context,
					new CallbackListenerImpl());
		}
		asynReceiveDeviceMessage.setDaemon(true);
		asynReceiveDeviceMessage.start();
	}

	public void setDeviceCallbackListener(IDeviceCallbackListener argCallbackListener) {
		callbackListener = argCallbackListener;
	}

	/**
	 * The array is stored as given, so the caller's later changes to it appear in the next
	 * responses.
	 */
	public void setData(byte[] argData) {
		this.data = argData;
	}

	private BroadcastReceiver networkBroadcastReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// The default of true makes an intent without this extra count as lost
				// connectivity, which also restarts the receiver.
				boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
						true);
				if (noConnectivity) {
					startReceiverDeviceMessage();
				}
			}
		}
	};

	/**
	 * Message.what codes that CallbackListenerImpl uses to tell the handler which event a posted
	 * DeviceInfo belongs to.
	 */
	private final static int WHAT_DeviceWillConnect = 0x01;
	private final static int WHAT_DeviceConnected = 0x02;
	private final static int WHAT_DeviceDisconnected = 0x03;
	private final static int WHAT_DeviceTimeoutConnected = 0x04;
	private final static int WHAT_DeviceAliveRequest = 0x05;

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs
	 * DeviceManager, and all application callbacks run there.
	 */
	private Handler handler = new Handler() {
		DeviceInfo deviceInfo = null;

		@Override
		public void handleMessage(Message msg) {
			deviceInfo = (DeviceInfo) msg.obj;
			switch (msg.what) {
			case WHAT_DeviceWillConnect:
				if (callbackListener != null)
					callbackListener.onDeviceWillConnect(deviceInfo);

				break;

			// Only a newly added device is reported to the application; a duplicate, or a device
			// whose keep-alive task failed to start, is only logged.
			case WHAT_DeviceConnected:
				LogUtils.dataLog("DeviceManager onDeviceConnected " + deviceInfo.getDisplayName());
				if (addDevice(deviceInfo) && callbackListener != null) {
					callbackListener.onDeviceConnected(deviceInfo);
				} else if (callbackListener == null)
					LogUtils.dataLog("DeviceManager onDeviceConnected callbackListener is null");
				else
					LogUtils.dataLog("DeviceManager onDeviceConnected " + deviceInfo.getDisplayName()
							+ " not added");

				println();
				break;

			case WHAT_DeviceDisconnected:
				LogUtils.dataLog("DeviceManager onDeviceDisconnected " + deviceInfo.getDisplayName());
				if (deleteDevice(deviceInfo) && callbackListener != null) {
					callbackListener.onDeviceDisconnected(deviceInfo);

				} else if (callbackListener == null)
					LogUtils.dataLog("DeviceManager onDeviceDisconnected callbackListener is null");

				else
					LogUtils.dataLog("DeviceManager onDeviceDisconnected " + deviceInfo.getDisplayName()
							+ " not delete...");

				println();
				break;

			// The timeout callback and println run only if the device was still tracked and
			// removing it succeeded.
			case WHAT_DeviceTimeoutConnected:
				LogUtils.dataLog("DeviceManager onTimeoutConnected " + deviceInfo.getDisplayName());

				if (deleteDevice(deviceInfo) && callbackListener != null) {
					callbackListener.onDeviceTimeoutConnected(deviceInfo);
					println();
				} else {
					LogUtils.dataLog("DeviceManager onDeviceTimeoutConnected " + deviceInfo.getDisplayName()
							+ " is not callback");
				}

				break;

			// An alive request from a tracked device restarts its keep-alive timer; a map entry
			// whose device has left the list gets its task stopped instead.
			case WHAT_DeviceAliveRequest:
				LogUtils.dataLog("DeviceManager onDeviceAliveRequest \t" + deviceInfo.getDisplayName());
				AsynKeepConnected tempBean = deviceKeepConnectedMap.get(deviceInfo.getIpAddress());

				if (tempBean != null) {
					if (isExist(deviceInfo)) {
						tempBean.resetTime();
					} else {
						tempBean.stop();
					}
				} else {
					LogUtils.dataLog("DeviceManager AsynKeepConnected is null \t" + deviceInfo.getDisplayName());
				}
				break;
			}

			super.handleMessage(msg);

		}
	};

	/**
	 * Returns false for null, for a device equal to one already listed, or when the keep-alive
	 * task fails to start; the device enters the list and map only after the start succeeds, so a
	 * failure leaves both unchanged.
	 */
	private synchronized boolean addDevice(DeviceInfo argDeviceInfo) {
		if (argDeviceInfo != null) {
			for (DeviceInfo bean : deviceinfoList) {
				if (bean.equals(argDeviceInfo)) {
					return false;
				}
			}

			try {
				AsynKeepConnected tempBean = new AsynKeepConnected();
				tempBean.start(context, argDeviceInfo, 1L, new CallbackListenerImpl());
				deviceKeepConnectedMap.put(argDeviceInfo.getIpAddress(), tempBean);
				deviceinfoList.add(argDeviceInfo);
				return true;
			} catch (SocketException e) {
				e.printStackTrace();
				return false;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return false;
			}

		} else {
			return false;
		}

	}

	private synchronized boolean isExist(DeviceInfo argDeviceInfo) {

		boolean isExist = false;

		for (DeviceInfo bean : deviceinfoList) {
			if (bean.equals(argDeviceInfo)) {
				isExist = true;
				break;
			}
		}

		return isExist;
	}

	/**
	 * Removes the first equal device, then stops and drops its keep-alive entry. It returns right
	 * after the removal, so the loop never continues over the changed list. Returns false for
	 * null, an empty list or no match.
	 */
	private synchronized boolean deleteDevice(DeviceInfo argDeviceInfo) {
		if (argDeviceInfo != null) {
			if ((deviceinfoList != null) && deviceinfoList.size() != 0) {
				for (DeviceInfo bean : deviceinfoList) {
					if (bean.equals(argDeviceInfo)) {
						deviceinfoList.remove(bean);
						deviceKeepConnectedMap.get(argDeviceInfo.getIpAddress()).stop();
						deviceKeepConnectedMap.remove(argDeviceInfo.getIpAddress());
						return true;
					}
				}
			}

		}
		return false;
	}

	class CallbackListenerImpl implements PrivateDeviceCallbackListener {

		public CallbackListenerImpl() {
		}

		/**
		 * Discovery is answered immediately on the calling thread with the current data, and the
		 * device list is left untouched.
		 */
		public void onDeviceDiscoveryRequest(DeviceInfo argDeviceBean,
				ResponseCallbackListener responseBroadCast) throws PackageManager.NameNotFoundException, IOException {
			responseBroadCast.onDiscoveryResponse(argDeviceBean.getIpAddress(), data);
		}

		/**
		 * A new connection takes over the old one. With list [A] and a request from B: A gets a
		 * steal response and is deleted, then B gets the connect response. B is added only later,
		 * when its connected event reaches the handler.
		 */
		public void onDeviceConnectionRequest(DeviceInfo argDeviceBean,
				ResponseCallbackListener responseBroadCast) throws PackageManager.NameNotFoundException, IOException {
			if (isConnected()) {
				responseBroadCast.onStealsResponse(getCurDeviceInfo().getIpAddress(), data);
				deleteDevice(getCurDeviceInfo());

			}
			responseBroadCast.onConnectResponse(argDeviceBean.getIpAddress(), data);
		}

		/**
		 * The remaining callbacks do no work here; they post the device to the handler, so list
		 * changes and application callbacks happen on the handler's thread.
		 */
		public void onDeviceWillConnect(DeviceInfo argDeviceBean) {
			handler.sendMessage(handler.obtainMessage(WHAT_DeviceWillConnect, argDeviceBean));
		}

		public void onDeviceConnected(DeviceInfo argDeviceBean) throws SocketException,
				PackageManager.NameNotFoundException {
			handler.sendMessage(handler.obtainMessage(WHAT_DeviceConnected, argDeviceBean));
		}

		public void onDeviceDisconnected(DeviceInfo argDeviceBean) {
			handler.sendMessage(handler.obtainMessage(WHAT_DeviceDisconnected, argDeviceBean));
		}

		public void onDeviceTimeoutConnected(DeviceInfo argDeviceBean) {
			handler.sendMessage(handler.obtainMessage(WHAT_DeviceTimeoutConnected, argDeviceBean));
		}

		public void onDeviceAliveRequest(DeviceInfo argDeviceBean) {
			handler.sendMessage(handler.obtainMessage(WHAT_DeviceAliveRequest, argDeviceBean));
		}

	}

	public List<DeviceInfo> getDeviceInfoList() {
		return deviceinfoList;
	}

	/**
	 * Holds the instance lock while it logs each device's IP and name, so the synchronized add and
	 * delete cannot change the list during the loop.
	 */
	private synchronized void println() {
		for (DeviceInfo tempBean : deviceinfoList) {
			LogUtils.log(tempBean.getIpAddress() + "\t" + tempBean.getDisplayName());
		}
	}

	/**
	 * Returns the first listed device, or null when none is connected.
	 */
	public synchronized DeviceInfo getCurDeviceInfo() {
		return isConnected() ? deviceinfoList.get(0) : null;
	}

	public boolean isConnected() {
		return deviceinfoList != null && !deviceinfoList.isEmpty();
	}

	/**
	 * Clears only deviceinfoList; deviceKeepConnectedMap and its tasks are left as they are.
	 */
	public void clear() {
		deviceinfoList.clear();
	}

	/**
	 * Registers only once, because intentFilter stays non-null after the first call; any
	 * registration exception is printed and ignored.
	 */
	private void registerReceiver() {
		if (context != null) {
			try {
				if (intentFilter == null) {
					intentFilter = new IntentFilter();
					intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					context.registerReceiver(networkBroadcastReceiver, intentFilter);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exceptions, such as unregistering a receiver that is not registered, are printed and
	 * swallowed.
	 */
	public void unregisterReceiver() {
		if (context != null) {
			try {
				if (networkBroadcastReceiver != null) {
					context.unregisterReceiver(networkBroadcastReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
