package com.renmevex.tv.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RenmevexBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		throw new UnsupportedOperationException("broadcast API");
	}
}
