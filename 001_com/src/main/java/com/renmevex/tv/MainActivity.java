/*
 * Entry screen that either forwards to the market app or waits for a device to connect. When no
 * device is connected and the market package is not installed, it shows a locale-dependent
 * background image and the current Wi-Fi SSID. It then listens for a connect broadcast that closes
 * it, or for connectivity changes that refresh the SSID. In every other case it opens the market
 * if the config allows and finishes at once. The receiver registered in onCreate is unregistered
 * in onDestroy.
 */
package com.renmevex.tv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.tv.config.ConfigInfo;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.utils.SystemUtils;
import com.renmevex.tv.utils.WifiUtil;

import java.util.Locale;

public class MainActivity extends Activity {
	private static final String RENMEVEX_MARKET_PACKAGENAME="com.calberio.launcher";

	/**
	 * Stays null on the paths that finish immediately, which is why onDestroy checks it.
	 */
	private ConnectBroadcastReceiver connectBroadcastReceiver;

	/**
	 * Set only by initView; the receiver writes to it, so initView runs before the receiver is
	 * registered.
	 */
	private TextView ssid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_layout);
		if(!DeviceManager.getInstance(getApplicationContext()).isConnected()){
			// When valApplication returns false the market counts as not installed, so the
			// activity stays on screen.
			if(!SystemUtils.valApplication(RENMEVEX_MARKET_PACKAGENAME, getApplicationContext())){
				initView();
				registerBroadcastReceiver();
			}else{
				ConfigInfo configInfo = ConfigManager.getInstance(getApplicationContext()).getConfigInfo();
				// The market is opened only when the config's click-open flag is set; the activity
				// finishes either way.
				if(configInfo.getInstallInfo().isClickOpenMarket()){
					SystemUtils.openApplication(RENMEVEX_MARKET_PACKAGENAME, getApplicationContext());
				}
				finish();
			}
		}else{
			ConfigInfo configInfo = ConfigManager.getInstance(getApplicationContext()).getConfigInfo();
			if(configInfo.getInstallInfo().isClickOpenMarket()){
				SystemUtils.openApplication(RENMEVEX_MARKET_PACKAGENAME, getApplicationContext());
			}
			finish();
		}
	}
	
	/**
	 * register ConnectBroadcastReceiver
	 */
	private void registerBroadcastReceiver(){
		try {
			IntentFilter intentFilter = new IntentFilter();
			// The custom connect action closes the screen; connectivity changes only refresh the
			// SSID text.
			intentFilter.addAction("com.device.connect");
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			connectBroadcastReceiver = new ConnectBroadcastReceiver();
			registerReceiver(connectBroadcastReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView(){
		RelativeLayout image = (RelativeLayout) findViewById(R.id.layout);
		// Only zh-CN gets the Chinese image; zh-TW and every other locale get the default one.
		if(isChineseSetting()){
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.qr_code_zh));
		}else{
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.qr_code));
		}
		ssid = (TextView) findViewById(R.id.ssid);
		WifiUtil wifiUtil = new WifiUtil(MainActivity.this);
		// Concatenating with an empty string shows the text null instead of failing if getSSID
		// returns null.
		ssid.setText(""+wifiUtil.getSSID());
	}
	
	public boolean isChineseSetting() {
		final String language = getLanguageEnv();
		if (null == language) {
			return false;
		}
		if (language.trim().equals("zh-CN")) {
			return true;
		} else {
			return false;
		}
	}

	private String getLanguageEnv() {
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		// The country is lower-cased before comparing, e.g. locale zh_CN gives zh and cn, so the
		// result is zh-CN.
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "zh-CN";
			} else if ("tw".equals(country)) {
				language = "zh-TW";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				language = "pt-BR";
			} else if ("pt".equals(country)) {
				language = "pt-PT";
			}
		}
		// Other languages, or unlisted countries of zh and pt, return the bare language code such
		// as en or zh.
		return language;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	class ConnectBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions added in registerBroadcastReceiver reach this receiver.
			if(intent.getAction().equals("com.device.connect")){
				finish();
			}else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				WifiUtil wifiUtil = new WifiUtil(context);
				ssid.setText(""+wifiUtil.getSSID());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregister errors are printed and ignored, so super.onDestroy still runs.
		try {
			if(connectBroadcastReceiver!=null){
				unregisterReceiver(connectBroadcastReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
