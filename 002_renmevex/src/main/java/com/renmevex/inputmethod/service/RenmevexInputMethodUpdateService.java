/*
 * Runs a self-update flow as a started service: onStartCommand launches a background check, and
 * results come back to updateHandler. Message 1 carries a newer InputmethodUpdateEntity and shows
 * a system-alert dialog. OK starts a DownloadThread that replies to the same handler with 2, which
 * opens the downloaded APK and stops, or 3, which only stops. Cancel, no newer version or a failed
 * check also stop the service. mContext is assigned in onStartCommand before selfUpdate runs, and
 * the dialog and handler depend on it being set.
 */
package com.renmevex.inputmethod.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.renmevex.autofitviews.TextView;
import com.renmevex.inputmethod.R;
import com.renmevex.inputmethod.download.DownloadThread;
import com.renmevex.inputmethod.update.ApkUpdateBusiness;
import com.renmevex.inputmethod.update.InputmethodUpdateEntity;
import com.renmevex.inputmethod.util.SystemUtils;
import com.renmevex.inputmethod.util.Utils;

import java.io.File;

public class RenmevexInputMethodUpdateService extends Service {

	Context mContext;
	DownloadThread mDownloadThread;
	InputmethodUpdateEntity mInputmethod;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service works only when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.LOGV("  onStartCommand ");
		mContext = this;
		selfUpdate();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The network check runs off the main thread. A null result means no newer version, so the
	 * service stops; an exception is logged and stops the service too.
	 */
	private void selfUpdate() {
		new Thread() {
			public void run() {
				try {
					InputmethodUpdateEntity mInputmethodupdate = ApkUpdateBusiness
							.checkUpdate(mContext);
					if (mInputmethodupdate != null) {
						updateHandler.sendMessage(updateHandler.obtainMessage(1,
								mInputmethodupdate));
					} else {
						stopselfs();
					}
				} catch (Exception e) {
					e.printStackTrace();
					stopselfs();
				}
			};
		}.start();
	}

	/**
	 * Created during field initialization, so it attaches to the looper of the thread constructing
	 * the service, the main thread; dialog creation and stopSelf therefore run there, not on the
	 * worker threads that send messages.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mInputmethod = (InputmethodUpdateEntity) msg.obj;
				if (mInputmethod != null)
					initDialog();
				break;
			case 2:
				File localFile = (File) msg.obj;
				SystemUtils.openFile(mContext, localFile);
				stopselfs();
				break;
			case 3:
				stopselfs();
				break;

			default:
				break;
			}
		};
	};

	public void initDialog() {

		final Dialog skipDialog = new Dialog(mContext, R.style.dialog);
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_update,
				null);
		TextView text = (TextView) v.findViewById(R.id.update_message);
		String message = getResources().getString(R.string.update_message);
		// The update_message resource is a format pattern filled with the new version name, so a
		// pattern with one %s and version "2.1" yields text containing 2.1.
		String messageInfo = String.format(message, mInputmethod.getApkVersion());
		Utils.LOGV("  " + messageInfo);
		text.setText(messageInfo);
		// TYPE_SYSTEM_ALERT lets a dialog built from a service context appear without an activity
		// window; it requires the system alert window permission.
		skipDialog.getWindow().setType(
				(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
		Button ok = (Button) v.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mInputmethod is read when OK is clicked, so the download uses the entity from
				// the latest message 1, and updateHandler receives its 2 or 3 reply.
				mDownloadThread = new DownloadThread(mContext, mInputmethod,
						updateHandler);
				mDownloadThread.start();
				skipDialog.cancel();
			}
		});
		Button cancel = (Button) v.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skipDialog.cancel();
				stopselfs();
			}
		});
		skipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back cannot dismiss the dialog; only OK or Cancel close it, and Cancel stops the
		// service.
		skipDialog.setCancelable(false);
		skipDialog.setContentView(v);
		skipDialog.show();
	}

	/**
	 * stopSelf without a start id stops the service even if later start requests arrived.
	 */
	public void stopselfs() {
		stopSelf();
	}
}
