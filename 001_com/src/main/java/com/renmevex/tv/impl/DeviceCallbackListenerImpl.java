/*
 * Turns device connection callbacks into UI and app-state changes. Each callback logs the device
 * name and posts a message carrying the DeviceInfo to a Handler, so toasts, broadcasts and
 * preference writes run on the Looper of the thread that created the singleton rather than on the
 * caller's thread. On connect the handler saves the openId from the device's JSON data under
 * userOpenId, dismisses the monitor dialog and starts the input method. On disconnect or timeout
 * it broadcasts com.device.loss.connect, removes userOpenId and ends the input method.
 */
package com.renmevex.tv.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renmevex.sdk.comm.InputMethodUtils;
import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.device.DeviceInfo;
import com.renmevex.sdk.device.IDeviceCallbackListener;
import com.renmevex.tv.R;
import com.renmevex.tv.view.RenmevexToast;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCallbackListenerImpl implements IDeviceCallbackListener {
	private Context context;
	private static final int WHAT_WILLCONNECT = 0;
	private static final int WHAT_CONNECTED = 1;
	private static final int WHAT_DISCONNECTED = 2;
	private static final int WHAT_TIMEOUT_DISCONNECTED = 3;
	private static DeviceCallbackListenerImpl instance = null;

	private DeviceCallbackListenerImpl(Context argContext) {
		context = argContext;
	}

	/**
	 * Only the first call's Context is kept, and the Handler field is built with the instance, so
	 * that first call also decides which thread handles the messages.
	 */
	public static DeviceCallbackListenerImpl getInstance(Context argContext) {
		if (instance == null) {
			instance = new DeviceCallbackListenerImpl(argContext);
		}
		return instance;
	}

	@Override
	public void onDeviceWillConnect(DeviceInfo argDeviceInfo) {
		LogUtils.log("onDeviceWillConnect "+argDeviceInfo.getDisplayName());
		handler.sendMessage(handler.obtainMessage(WHAT_WILLCONNECT,argDeviceInfo));
	}

	@Override
	public void onDeviceConnected(DeviceInfo argDeviceInfo) {
		LogUtils.log("onDeviceConnected "+argDeviceInfo.getDisplayName());
		handler.sendMessage(handler.obtainMessage(WHAT_CONNECTED,argDeviceInfo));
	}

	@Override
	public void onDeviceDisconnected(DeviceInfo argDeviceInfo) {
		LogUtils.log("onDeviceDisconnected "+argDeviceInfo.getDisplayName());
		handler.sendMessage(handler.obtainMessage(WHAT_DISCONNECTED,argDeviceInfo));
	}

	@Override
	public void onDeviceTimeoutConnected(DeviceInfo argDeviceInfo) {
		LogUtils.log("onDeviceTimeoutConnected "+argDeviceInfo.getDisplayName());
		handler.sendMessage(handler.obtainMessage(WHAT_TIMEOUT_DISCONNECTED,argDeviceInfo));
	}
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			DeviceInfo deviceInfo=(DeviceInfo) msg.obj;
			switch (msg.what) {
			case WHAT_WILLCONNECT:
				RenmevexToast.makeText(context,deviceInfo.getDisplayName()+"  will connect ", Toast.LENGTH_SHORT).show();
				break;
			case WHAT_CONNECTED:
				context.sendBroadcast(new Intent("com.device.connect"));
				// store the connected user's openId
				try {
					// getData is read as a JSON object; if it cannot be parsed or has no openId,
					// the stack trace is printed and the stored userOpenId is left as it was,
					// while the remaining connect steps still run.
					JSONObject jsonObject = new JSONObject(new String(deviceInfo.getData()));
					PreferencesUtils.putString(context, "userOpenId",jsonObject.getString("openId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				/**
				 * connected, dismiss dialog
				 */
				MonitorCallbackListenerimpl.dismissDialog();
				// The name check guards only the toast; a device with a null or empty name still
				// gets the broadcast and the input-method switch.
				if (deviceInfo.getDisplayName()!=null&&!deviceInfo.getDisplayName().isEmpty()) {
					RenmevexToast.makeText(context,deviceInfo.getDisplayName()+ context.getString(R.string.device_connect), Toast.LENGTH_LONG).show();
				}
				InputMethodUtils.startLJKDInputMethod(context);
				break;
			case WHAT_DISCONNECTED:
				context.sendBroadcast(new Intent("com.device.loss.connect"));
				PreferencesUtils.deleteObject(context, "userOpenId");
				if (deviceInfo.getDisplayName()!=null&&!deviceInfo.getDisplayName().isEmpty()) {
					RenmevexToast.makeText(context,deviceInfo.getDisplayName()+ context.getString(R.string.device_disconnect), Toast.LENGTH_SHORT).show();
				}
				InputMethodUtils.endLJKDInputMethod(context);
				break;
			// Handled the same way as a disconnect; only the toast text differs.
			case WHAT_TIMEOUT_DISCONNECTED:
				context.sendBroadcast(new Intent("com.device.loss.connect"));
				PreferencesUtils.deleteObject(context, "userOpenId");
				if (deviceInfo.getDisplayName()!=null&&!deviceInfo.getDisplayName().isEmpty()) {
					RenmevexToast.makeText(context,deviceInfo.getDisplayName()+ context.getString(R.string.device_timeout_disconnect), Toast.LENGTH_SHORT).show();
				}
				InputMethodUtils.endLJKDInputMethod(context);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
}
