package com.solreria.zhys;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Statistics extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		throw new UnsupportedOperationException("install/remove statistics");
	}
}
