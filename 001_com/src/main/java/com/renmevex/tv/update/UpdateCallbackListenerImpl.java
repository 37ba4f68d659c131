/*
 * Drives a self-update as a chain of Handler messages. onUpdate posts the update info, and the
 * handler starts downloading its apk under this app's package name. The download callback then
 * posts again, and the handler installs the package through PackageUtils. Each step runs on the
 * thread whose Looper the Handler was bound to, so callbacks arriving from worker threads are
 * moved onto that thread.
 */
package com.renmevex.tv.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.sdk.download.IDownloadCallbackListener;
import com.renmevex.sdk.installer.IPackageCallbackListener;
import com.renmevex.tv.utils.PackageUtils;

/**
 * 应用程序自升级回调实现
 */
public class UpdateCallbackListenerImpl implements IUpdateCallbackListener {

	private static final int WHAT_UPDATE_SUCCESS = 1;
	private static final int WHAT_DOWNLOAD_SUCCESS = 2;
	private static final int WHAT_INSTALL_SUCCESS = 3;

	private Context context;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so this object must be
	 * created on a thread that has one.
	 */
	private Handler handler = new Handler () {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case WHAT_UPDATE_SUCCESS:
				RenmeVexUpdateInfo renmeVexUpdateInfo = (RenmeVexUpdateInfo) msg.obj;
				DownloadsManager.getInstance(context).startDownload(
						renmeVexUpdateInfo.getApkUrl(),
						context.getPackageName(), new DownloadCallbackImpl());
				break;
			case WHAT_DOWNLOAD_SUCCESS:
				PackageUtils.install(context, context.getPackageName(),
						new PackageCallbackImpl());
				break;

			case WHAT_INSTALL_SUCCESS:
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public UpdateCallbackListenerImpl(Context argContext) {
		this.context = argContext;
	}

	@Override
	public void onUpdate(final RenmeVexUpdateInfo argRenmeVexUpdateInfo) {
		// Called from UpdateManager's worker thread; posting rather than downloading here moves
		// the work onto the Handler's thread.
		handler.sendMessage(handler.obtainMessage(
				WHAT_UPDATE_SUCCESS, argRenmeVexUpdateInfo));
	}

	class DownloadCallbackImpl implements IDownloadCallbackListener {
		@Override
		public void onDownloadSizeChange(String argPackageName,
				long argDownloadID, int argFarSize, int argTotalSize,
				int argNotiPercent) {

		}

		@Override
		public void onStatusChange(String argPackageName, long argDownloadID,
				int argStatusCode) {
		}

		@Override
		public void onDownloadSuccess(String argPackageName, long argDownloadID,
				String argFileLocalPath) {
			// Only success advances the chain; failure and progress callbacks are empty, so after
			// a failed download no install is attempted.
			handler
					.sendEmptyMessage(WHAT_DOWNLOAD_SUCCESS);
		}

		@Override
		public void onDownloadFailure(String argPackageName, long argDownloadID,
				int argErrorCode, String argErrorMsg) {
		}
	}

	class PackageCallbackImpl implements IPackageCallbackListener {
		@Override
		public void onInstalling(String argPackageName) {
		}

		@Override
		public void onInstallSuccess(String argPackageName) {
			handler
					.sendEmptyMessage(WHAT_INSTALL_SUCCESS);
		}

		@Override
		public void onInstallFailure(String argPackageName, int argErrorCode,
				String error) {
		}

		@Override
		public void onUninstalling(String argPackageName) {
		}

		@Override
		public void onUninstallSuccess(String argPackageName) {
		}

		@Override
		public void onUninstallFailure(String argPackageName, int argErrorCode,
				String error) {
		}
	}
}
