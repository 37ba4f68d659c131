/*
 * Tracks which game package is current on this device and reacts when the monitor reports a
 * package opening or closing, or when open is called directly. onOpen and onClose only post
 * messages to a Handler, which does the work on the thread whose Looper was current when the
 * singleton was built. The current package name, the 3D flag and the QR code dialog are static, so
 * they are shared and can be read through static methods. A newly current package triggers saving
 * its game record, pushing fresh device data, a game-open notice to the phone and, when no device
 * is connected, the QR dialog. Closing the current package notifies the phone, resets stereo if
 * active and clears the name.
 */
package com.renmevex.tv.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.sdk.monitor.IMonitorCallbackListener;
import com.renmevex.tv.R;
import com.renmevex.tv.game.GameDaoManager;
import com.renmevex.tv.phone.SendOtherResultToPhone;
import com.renmevex.tv.utils.SystemUtils;
import com.renmevex.tv.view.RenmevexAlertDialog;
import com.renmevex.tv.view.RenmevexToast;
import com.renmevex.tv.view.QRCodeDialog;
import com.solreria.stereo3d.DisplayMode;
import com.solreria.stereo3d.StereoGame;

import org.json.JSONException;

public class MonitorCallbackListenerimpl implements IMonitorCallbackListener {
	private static final int WHAT_OPEN = 1;
	private static final int WHAT_CLOSE = 2;

	/**
	 * Singleton: the context from the first getInstance call is kept, and later calls return this
	 * object and ignore their argument.
	 */
	private static MonitorCallbackListenerimpl instance = null;

	private static QRCodeDialog dialog;
	private Context context;
	/**
	 * An empty string means no game is current; every assignment in this class is non-null, so
	 * equals can be called on it directly.
	 */
	private static String curPackageName = "";			// 当前游戏包名
	/**
	 * True only after a "101" stereo launch succeeded or set3DMode(true) was called.
	 */
	private static boolean is3DMode = false;

	private MonitorCallbackListenerimpl(Context context) {
		this.context = context;
	}

	public static MonitorCallbackListenerimpl getInstance(Context context) {
		if (instance == null) {
			instance = new MonitorCallbackListenerimpl(context);
		}

		return instance;
	}

	@Override
	public void onOpen(String packageName) {
		// Null or empty names are dropped here, so the handler can cast msg.obj and call equals on
		// it without a null check.
		if (packageName != null && !packageName.isEmpty()) {
			handler.sendMessage(handler.obtainMessage(WHAT_OPEN, packageName));
		}
	}

	@Override
	public void onClose(String packageName) {
		if (packageName != null && !packageName.isEmpty()) {
			handler.sendMessage(handler.obtainMessage(WHAT_CLOSE, packageName));
		}
	}

	/**
	 * Unlike the WHAT_OPEN path, this launches the app itself and replies to the phone at ip.
	 */
	public void open(String ip, String packageName, String type)
			throws JSONException {
		if (packageName == null || packageName.isEmpty()) {
			return;
		}

		// For example, with "com.a.game" current, open(ip, "com.a.game", "101") skips the launch,
		// device data and type handling, and only re-sends the open notice.
		if (packageName.equals(curPackageName)) {
			sendGameopenToPhone(ip);
		} else {
			if (SystemUtils.openApplication(packageName, context)) {
				// Assigned before the calls below because sendGameopenToPhone reports
				// curPackageName.
				curPackageName = packageName;
				GameDaoManager.getInstance(context).saveGameBeanByPackageName(
						packageName);
				sendDeviceData();
				sendGameopenToPhone(ip);
				showQRCodeDialog();
				operateType(packageName, type);
			} else {
				RenmevexToast.makeText(
						context,
						context.getString(R.string.game_open_failure),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Type "101" opens the game in left-right stereo and "105" may show a gyroscope prompt; any
	 * other type, or an empty argument, does nothing.
	 */
	public void operateType(String packageName, String type) {
		if (type == null || type.isEmpty() || packageName == null
				|| packageName.isEmpty()) {
			return;
		}

		// Success sets is3DMode, which makes WHAT_CLOSE call StereoGame reset for this game.
		// Failures only show a toast.
		if (type.equals("101")) {
			switch (StereoGame.getInstance().openGame(packageName, context, DisplayMode.LEFT_RIGHT)) {
			case Success:
				is3DMode = true;

				break;
			case BadNetWork:
				RenmevexToast.makeText(context,
						context.getString(R.string.threed_net_error),
						Toast.LENGTH_LONG).show();
				break;
			case DriverNotFound:
				RenmevexToast.makeText(context,
						context.getString(R.string.threed_lib_error),
						Toast.LENGTH_LONG).show();
				break;
			case InvalidParamenter:
				RenmevexToast.makeText(context,
						context.getString(R.string.threed_param_error),
						Toast.LENGTH_LONG).show();
				break;
			case ServerError:
				RenmevexToast.makeText(context,
						context.getString(R.string.threed_system_error),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		} else if (type.equals("105")) {
			// The flag is cleared before the dialog appears, so the prompt shows once for the
			// stored preferences even if it is never answered.
			if (PreferencesUtils.getBoolean(context, "isFristRunVR", true)) {
				PreferencesUtils.putBoolean(context, "isFristRunVR", false);
				// This local dialog shadows the static QR dialog field, so inside both listeners
				// dialog means this alert.
				final RenmevexAlertDialog dialog = new RenmevexAlertDialog(
						context);
				dialog.show();
				dialog.setTitle(context.getString(R.string.app_name));
				dialog.setMessage(context
						.getString(R.string.gyrosope_message));
				// The positive button carries the cancel text and only dismisses; the negative one
				// carries the OK text and also calls sendGyroCalibrationToPhone with 1.
				dialog.setPositiveButton(
						context.getString(R.string.dialog_cancel),
						new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.setNegativeButton(
						context.getString(R.string.dialog_ok),
						new View.OnClickListener() {
							public void onClick(View v) {
								SendOtherResultToPhone
										.sendGyroCalibrationToPhone(context, 1);
								dialog.dismiss();
							}
						});
			}
		}
	}

	public static String getCurPackageName() {
		return curPackageName;
	}

	public static void set3DMode(boolean bool) {
		is3DMode = bool;
	}

	public static boolean is3DMode() {
		return is3DMode;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case WHAT_OPEN: {
					String newCurPackageName = (String) msg.obj;

					// Repeated open reports for the current package are ignored; passing "" makes
					// sendGameopenToPhone use its context-based send, since no phone ip is known
					// here.
					if (!newCurPackageName.equals(curPackageName)) {
						curPackageName = newCurPackageName;
						GameDaoManager.getInstance(context)
								.saveGameBeanByPackageName(newCurPackageName);
						sendDeviceData();
						// 下发游戏已打开通知
						sendGameopenToPhone("");
						showQRCodeDialog();
					}

					break;
				}
				case WHAT_CLOSE:
					String packageName = (String) msg.obj;
					// A close for any package other than the current one is ignored.
					if (packageName.equals(curPackageName)) {
						// 下发游戏被关闭通知
						SendOtherResultToPhone.sendGameCloseToPhone(context,
								curPackageName);
						if (is3DMode) {
							StereoGame.getInstance().reset();
							is3DMode = false;
						}
						clearCurPackageName();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Also pushes device data so the reported state no longer includes the game; JSONException
	 * reaches the caller.
	 */
	public void clearCurPackageName() throws JSONException {
		curPackageName = "";
		sendDeviceData();
	}

	// 同步设备状态
	private void sendDeviceData() throws JSONException {
		byte[] data = SystemUtils.getMachineInformation(context).toString()
				.getBytes();
		DeviceManager.getInstance(context).setData(data);
	}

	// 下发游戏已打开通知
	private void sendGameopenToPhone(String ip) {
		if (ip != null && !ip.isEmpty()) {
			SendOtherResultToPhone.sendGameopenToPhone(ip, curPackageName);
		} else {
			SendOtherResultToPhone.sendGameopenToPhone(context, curPackageName);
		}
	}

	// 显示二维码
	private void showQRCodeDialog() {
		// Shown only while no device is connected, and the same static instance is reused across
		// calls.
		if (!DeviceManager.getInstance(context).isConnected()) {
			if (dialog == null) {
				dialog = new QRCodeDialog(context);
			}

			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Clearing the field makes the next showQRCodeDialog build a new dialog.
			dialog = null;
		}
	}
}
