/*
 * Shows one download's progress on the TV screen and hands the finished file to installation. The
 * four callbacks pack their arguments into Message fields, joining several values with '|' where
 * needed, and post them to a Handler that unpacks them on the Looper of the thread that built the
 * listener. Status changes are reported to a phone when ipAddress is set, toggle the shared free
 * flag in ManipulationCallbackListenerimpl and show or hide a RenmevexDownloadView. Success starts
 * PackageUtils.install with a new PackageCallbackListenerImpl, and failure shows a toast chosen
 * from the error code.
 */
package com.renmevex.tv.impl;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.sdk.download.IDownloadCallbackListener;
import com.renmevex.tv.R;
import com.renmevex.tv.phone.SendDownloadResultToPhone;
import com.renmevex.tv.utils.PackageUtils;
import com.renmevex.tv.view.RenmevexDownloadView;
import com.renmevex.tv.view.RenmevexToast;

public class DownloadCallbackListenerImlp implements IDownloadCallbackListener {
	private Context context;
	private String ipAddress;
	private RenmevexDownloadView downloadView;
	private String imageUrl;
	private String appName;

	private static final int WHAT_STATUS_CHANGE = 1;
	private static final int WHAT_SIZE_CHANGE = 2;
	private static final int WHAT_SUCCESS = 3;
	private static final int WHAT_FAILURE = 4;

	/**
	 * One listener serves one app: appName and imageUrl feed the progress view and the toasts, and
	 * the view is made here so every later callback updates the same view.
	 */
	public DownloadCallbackListenerImlp(Context argContext, String argIpAddress, String argAppName, String argImageUrl) {
		context = argContext;
		ipAddress = argIpAddress;
		imageUrl = argImageUrl;
		appName = argAppName;
		downloadView = new RenmevexDownloadView(context);
	}

	@Override
	public void onStatusChange(String argPackageName, long argDownloadId, int argStatusCode) {
		// Example: package com.example.game with download id 42 becomes "com.example.game|42"; the
		// handler splits it back, using index 0 for the phone report and index 1 for the cancel
		// button, while the status code travels in arg1.
		String data = argPackageName + "|" + argDownloadId;
		handler.sendMessage(handler.obtainMessage(WHAT_STATUS_CHANGE, argStatusCode, 0, data));
	}

	@Override
	public void onDownloadSizeChange(String argPackageName, long argDownloadID, int argFarSize, int argTotalSize, int argNotiPercent) {
		// Only indexes 1 and 2, the downloaded and total sizes, are read back to set the progress
		// bar.
		String data = argPackageName + "|" + argFarSize + "|" + argTotalSize + "|" + argNotiPercent;
		handler.sendMessage(handler.obtainMessage(WHAT_SIZE_CHANGE, data));
	}

	@Override
	public void onDownloadSuccess(String argPackageName, long argDownloadId, String argFilePath) {
		handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, argPackageName));
	}

	@Override
	public void onDownloadFailure(String argPackageName, long argDownloadId, int argErrorCode, String argErrorMessage) {
		// The handler reads the error code from arg1.
		handler.sendMessage(handler.obtainMessage(WHAT_FAILURE, argErrorCode, argErrorCode));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// An exception while parsing a message or updating the view is printed here instead of
			// propagating out of handleMessage.
			try {
				String[] downloadStatusDatas;
				switch (msg.what) {
				case WHAT_STATUS_CHANGE:
					// The close-button listener created for status 0 captures this array, so a
					// later tap cancels by the id at index 1.
					downloadStatusDatas = ((String) msg.obj).split("\\|");
					if (ipAddress != null && !ipAddress.isEmpty()) {
						SendDownloadResultToPhone.sendDownloadResultToPhone(context, ipAddress, downloadStatusDatas[0], msg.arg1);
					}
					switch (msg.arg1) {
					case -1:
						// Frees the flag and hides the view without showing a toast.
						ManipulationCallbackListenerimpl.setFree(true);
						if (downloadView != null) {
							downloadView.setVisibility(View.GONE);
						}
						break;
					// download cancelled
					case -4:
						ManipulationCallbackListenerimpl.setFree(true);
						if (downloadView != null) {
							downloadView.setVisibility(View.GONE);
							RenmevexToast.makeText(context, String.format(context.getString(R.string.cancel_download), appName), Toast.LENGTH_SHORT).show();
						}
						break;
					// download started, show the progress view
					case 0:
						// Marks the device busy and sets the current status code to 1 before the
						// view is shown.
						ManipulationCallbackListenerimpl.setFree(false);
						ManipulationCallbackListenerimpl.setCurStatusCode(1);
						downloadView.setVisibility(View.VISIBLE);
						downloadView.setApplicationIcon(imageUrl);
						downloadView.setApplicationName(appName);
						downloadView.setCloseButtonListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancels by the id parsed from the status message that opened the
								// view.
								DownloadsManager.getInstance(context).cancelDownload(Long.parseLong(downloadStatusDatas[1]));
							}
						});
						break;
					// Hides the view only; unlike -1 and -4 it leaves the free flag untouched.
					case 1:
						if (downloadView != null) {
							downloadView.setVisibility(View.GONE);
						}
						break;
					}
					break;
				case WHAT_SIZE_CHANGE:
					String[] datas = ((String) msg.obj).split("\\|");
					if (downloadView != null) {
						downloadView.setDownloadProgress(Integer.parseInt(datas[1]), Integer.parseInt(datas[2]));
					}
					break;
				case WHAT_SUCCESS:
					if (downloadView != null) {
						downloadView.setVisibility(View.GONE);
					}
					// msg.obj holds the package name; the install callback receives the same phone
					// address, app name and icon.
					PackageUtils.install(context, (String) msg.obj, new PackageCallbackListenerImpl(context, ipAddress, appName, imageUrl));
					break;
				case WHAT_FAILURE:
					if (downloadView != null) {
						downloadView.setVisibility(View.GONE);
					}
					RenmevexToast.makeText(context, getResourceString(getDownloadErrorMessageId(msg.arg1)), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Maps error codes from DownloadsManager and the platform DownloadManager to string resources;
	 * any code without its own case falls back to ERROR_UNKNOWN.
	 */
	private int getDownloadErrorMessageId(int argErrorCode) {

		int msgId = R.string.ERROR_UNKNOWN;
		switch (argErrorCode) {
		case DownloadsManager.ERROR_DEVICE_NOT_FOUND:
			msgId = R.string.ERROR_DEVICE_NOT_FOUND;
			break;
		case DownloadManager.ERROR_CANNOT_RESUME:
			msgId = R.string.ERROR_CANNOT_RESUME;
			break;
		case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
			msgId = R.string.ERROR_FILE_ALREADY_EXISTS;
			break;
		case DownloadsManager.ERROR_FILE_ERROR:
			msgId =R.string.ERROR_FILE_ERROR;
			break;
		case DownloadsManager.ERROR_HTTP_DATA_ERROR:
			msgId =R.string.ERROR_HTTP_DATA_ERROR;
			break;
		case DownloadsManager.ERROR_TOO_MANY_REDIRECTS:
			msgId =R.string.ERROR_TOO_MANY_REDIRECTS;
			break;
		case DownloadsManager.ERROR_UNHANDLED_HTTP_CODE:
			msgId =R.string.ERROR_UNHANDLED_HTTP_CODE;
			break;
		case DownloadsManager.ERROR_INSUFFICIENT_SPACE:
			msgId =R.string.ERROR_UNHANDLED_HTTP_CODE;
			break;
		case DownloadsManager.ERROR_FILE_URL_NOT_FOUND:
			msgId =R.string.ERROR_FILE_URL_NOT_FOUND;
			break;
		default:
			msgId =R.string.ERROR_UNKNOWN;
			break;
		}
		return msgId;
	};

	private String getResourceString(int argId) {
		return context.getString(argId);
	};

}
