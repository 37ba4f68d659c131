package com.renmevex.tv.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.tv.impl.DownloadCallbackListenerImlp;
import com.renmevex.tv.impl.ManipulationCallbackListenerimpl;
import com.renmevex.tv.impl.MonitorCallbackListenerimpl;
import com.renmevex.tv.impl.PackageCallbackListenerImpl;
import com.renmevex.tv.phone.SendOtherResultToPhone;
import com.renmevex.tv.utils.PackageUtils;

import org.json.JSONException;

/**
 * The games' broadcast API, registered by RenmevexService. Downloads and installs answer with the
 * "com.renmevex.game.download.state" and "come.renmevex.game.install.state" broadcasts, as the
 * phone's commands do; the ".flag" actions are answered by the same action without ".flag".
 */
public class RenmevexBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packageName = intent.getStringExtra("packageName");
		String appName = intent.getStringExtra("appName");
		String imageUrl = intent.getStringExtra("imageUrl");
		// the connected phone hears of downloads and installs too; DownloadCallbackListenerImlp
		// broadcasts a download's state only along with the phone's
		DeviceManager deviceManager = DeviceManager.getInstance(context);
		String ipAddress = deviceManager.isConnected() ? deviceManager.getCurDeviceInfo().getIpAddress() : "";
		try {
			if ("com.renmevex.game.open".equals(action)) {
				MonitorCallbackListenerimpl.getInstance(context).open("", packageName, "");
			} else if ("com.renmevex.game.play".equals(action)) {
				MonitorCallbackListenerimpl.getInstance(context).open("", packageName, intent.getStringExtra("type"));
			} else if ("com.renmevex.game.download".equals(action)) {
				// a busy TV answers -3 by the download state broadcast, as for a phone
				if (ManipulationCallbackListenerimpl.isFree(context, packageName, ipAddress, ManipulationCallbackListenerimpl.TYPE_DOWNLOAD)) {
					DownloadsManager.getInstance(context).startDownload(intent.getStringExtra("url"), packageName,
							new DownloadCallbackListenerImlp(context, ipAddress, appName, imageUrl));
				}
			} else if ("com.renmevex.game.install".equals(action)) {
				if (ManipulationCallbackListenerimpl.isFree(context, packageName, ipAddress, ManipulationCallbackListenerimpl.TYPE_INSTALL)) {
					PackageUtils.install(context, packageName, intent.getStringExtra("filePath"),
							new PackageCallbackListenerImpl(context, ipAddress, appName, imageUrl));
				}
			} else if ("com.zalrelio.InputMethodshow".equals(action)) {
				SendOtherResultToPhone.sendOpenInputActivityToPhone(context);
			} else if ("com.device.connect.flag".equals(action)) {
				context.sendBroadcast(new Intent("com.device.connect.info").putExtra("flag", deviceManager.isConnected()));
			} else if ("com.renmevex.getinfo.channelId.flag".equals(action)) {
				context.sendBroadcast(new Intent("com.renmevex.getinfo.channelId").putExtra("channelId",
						PreferencesUtils.getString(context, "ChannelId")));
			} else if ("com.renmevex.getinfo.key.flag".equals(action)) {
				context.sendBroadcast(new Intent("com.renmevex.getinfo.key").putExtra("key",
						PreferencesUtils.getString(context, "Manufacturer")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
