/*
 * Process-start setup that initialises GCDTVAgent with the configured brand, removes the stored
 * userOpenId preference, runs the missing-package install and starts RenmevexService. The steps
 * run in that order on the main thread, so the asset copy and the install requests happen before
 * the service is started.
 */
package com.renmevex.tv;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renmevex.data.GCDTVAgent;
import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.tv.config.ConfigManager;

public class MainApplication extends Application {
	private Intent renmevexService;

	private InstallRenmevexApplication installRenmevexApplication;

	@Override
	public void onCreate() {
		LogUtils.log("MainApplication onCreate...");
		GCDTVAgent.init(getApplicationContext(), 2, ConfigManager.getInstance(getApplicationContext()).getConfigInfo().getBrand());
		clearData();
		installRenmevexApplication();
		startService(getApplicationContext());
		super.onCreate();
	}

	/**
	 * start Renmevex Service
	 * @param argContext
	 */
	private void startService(Context argContext){
		if (renmevexService == null) {
			renmevexService = new Intent(argContext, RenmevexService.class);
		}
		argContext.startService(renmevexService);
	}

	/**
	 * install Renmevex Application
	 */
	private void installRenmevexApplication(){
		// The null check makes repeated calls on the same application object run the install only
		// once.
		if (installRenmevexApplication == null) {
			installRenmevexApplication = new InstallRenmevexApplication(
					getApplicationContext());
			installRenmevexApplication.installRenmevexApplication();
		}
	}

	/**
	 * clear data
	 */
	private void clearData(){
		PreferencesUtils.deleteObject(getApplicationContext(), "userOpenId");
	}
}
