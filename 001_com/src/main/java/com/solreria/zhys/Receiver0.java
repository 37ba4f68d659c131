/*
 * Relays any broadcast it is registered for to Statistics. The action is always passed, and the
 * sender's "bundle" extra only when present.
 */
package com.solreria.zhys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/*
 * 将收到的广播的 action 和 bundle 转发给 Statistics 服务处理
 */
public class Receiver0 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intent0=new Intent(context,Statistics.class);
		String action = intent.getAction();
        intent0.putExtra("action", action);
        Bundle bd = intent.getBundleExtra("bundle");
        // A missing bundle is left out rather than passed as null, so Statistics then sees no
        // "bundle" key.
        if(bd != null)
        	intent0.putExtra("bundle", bd);
		context.startService(intent0);
	}

}
