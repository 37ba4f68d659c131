/*
 * Receives package install and removal broadcasts and hands each one to the Statistics service.
 * The intent it sends carries the action, plus a bundle with the affected package name for those
 * two events.
 */
package com.solreria.zhys;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ck.services.application.LOG;

import java.util.List;

/*
 * 主程序入口，接收安装、卸载事件
 */

public class Entry extends BroadcastReceiver {
    private final static String TAG="MainEntry";
	private static final boolean STABLESERVICE = true;
	
	private void tryKillProcess(Context context, int newPid) {
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
    	
    	if(tasks.size() > 0) {
    		for(ActivityManager.RunningTaskInfo ti : tasks) {
    			LOG.I(TAG, ti.baseActivity.getPackageName());
    			if(ti.baseActivity.getPackageName().equals(context.getApplicationInfo().packageName)) 
    				return;
    		}
    		
    	}

    	android.os.Process.killProcess(android.os.Process.myPid());
    	if(newPid != -1)
    		android.os.Process.killProcess(newPid);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.e(TAG, intent + " --> Received");
        
    	String action = intent.getAction();
    	
		// The KILL_SELF broadcast is ignored here and starts no service.
		if(action.equals("com.ck.services.KILL_SELF"))
			return;
    		
		Intent intent0=new Intent(context,Statistics.class);
		if(intent != null)
		{
			action = intent.getAction();
			
			// Statistics 包监听
	        intent0.putExtra("action", action);
	        
	        if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
	            Bundle bd = new Bundle();   	            
	            // A package broadcast's data URI has the form package:com.example.app, so
	            // getSchemeSpecificPart() yields com.example.app.
	            bd.putString("package", intent.getData().getSchemeSpecificPart());	             
	            intent0.putExtra("bundle", bd);
	        }else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
	        	// During an app update the system sends REMOVED with EXTRA_REPLACING true before
	        	// ADDED. Returning here drops that removal, so an update is not reported as an
	        	// uninstall and Statistics is not started for it.
	        	boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
	        	if (isReplacing)
	        		return;
	        	
	            Bundle bd = new Bundle();   	            
	            bd.putString("package", intent.getData().getSchemeSpecificPart());	             
	            intent0.putExtra("bundle", bd);
	        }
		}		
		// Reached for installs, real removals and any other action; other actions arrive with no
		// bundle.
		context.startService(intent0);
	}
	
}
