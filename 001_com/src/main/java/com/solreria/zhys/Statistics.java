package com.solreria.zhys;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.renmevex.data.GCDTVAgent;
import com.renmevex.data.services.BaseService;
import com.renmevex.tv.utils.SystemUtils;

/*
 * 处理 Entry、Receiver0 转来的 action 和 bundle 里的包名，作为事件上传到统计服务器
 */
public class Statistics extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Bundle bd = intent.getBundleExtra("bundle");
			String packageName = bd == null ? null : bd.getString("package");
			BaseService.uploadEvent(intent.getStringExtra("action"), packageName,
					SystemUtils.getDeviceId(this), GCDTVAgent.getSessionID(), null);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
