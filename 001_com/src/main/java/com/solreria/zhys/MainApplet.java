/*
 * Application subclass that installs the crash handler once at process start and logs lifecycle
 * and memory callbacks. It keeps no state of its own.
 */
package com.solreria.zhys;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

public class MainApplet extends Application {
	private final static String TAG="MainApplet";
	
    @Override 
    public void onCreate() {
    	super.onCreate();
    	
    	Log.e(TAG, "MainApplet->onCreate");
   	
    	Log.i(TAG,"Application init, register crash handler");    
    	//异常捕获
    	CrashHandler crashHandler = CrashHandler.getInstance();  
    	// Application.onCreate runs before any activity, service or receiver is created, so
    	// registering here covers crashes from every component.
    	crashHandler.init(this);
    } 

	@Override 
	public void onLowMemory() { 
    	super.onLowMemory();
    	Log.e(TAG, "MainApplet->onLowMemory");	
    }
	 
	@Override 
	public void onTerminate() { 
		super.onTerminate();
		Log.e(TAG, "MainApplet->onTerminate");	
	} 	
	
	@Override 
	public void onTrimMemory(int level) { 
		// The level is only logged and never acted on, so no memory is released here.
		super.onTrimMemory(level);
		Log.e(TAG, "MainApplet->onTrimMemory");	
	} 	
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		Log.e(TAG, "MainApplet->onTrimMemory");	
		super.onConfigurationChanged(newConfig);
	}
}
