/*
 * Background service that clears the StereoGame preferences when the system reports that dialogs
 * closed because of the home key or the recent-apps key. The receiver is registered in onCreate
 * and unregistered in onDestroy, so it listens exactly as long as the service exists; binding
 * returns null.
 */
package com.solreria.stereo3d;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class GmaxGameWatch extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("GmaxStereoGame", "GmaxGameWatch-onCreate");
		IntentFilter mHomeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeKeyEventBroadCastReceiver, mHomeKeyFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY means the system does not recreate the service after killing it, so the
		// receiver stays gone until something starts the service again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mHomeKeyEventBroadCastReceiver);
		Log.i("GmaxStereoGame", "GmaxGameWatch-onDestroy");
	}

	private BroadcastReceiver mHomeKeyEventBroadCastReceiver = new BroadcastReceiver() {

		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";// home key
		static final String SYSTEM_RECENT_APPS = "recentapps";// long home key

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("GmaxStereoGame", "GmaxGameWatch-onReceive-start");
			String action = intent.getAction();
			// Any other reason value, or none at all, leaves the preferences untouched.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)||reason.equals(SYSTEM_RECENT_APPS)) {
						// home key处理点
						StereoGame.getInstance().clearPrefs();
					}
				}
			}
			Log.i("GmaxStereoGame", "GmaxGameWatch-onReceive-end");
		}
	};

}
