/*
 * Builds toasts. When the config's isYunOS() is true, it returns the platform's default toast;
 * otherwise it returns a toast with the custom layout placed at the bottom-right. Callers receive
 * an unshown toast and must call show() themselves.
 */
package com.renmevex.tv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.tv.R;
import com.renmevex.tv.config.ConfigManager;

public class RenmevexToast{
	/**
	 * Silences the lint warning about a toast that is created but not shown here, since showing it
	 * is left to the caller.
	 */
	@SuppressLint("ShowToast")
	public static Toast makeText(Context argContext,CharSequence argMessage,int argDuration){
		boolean isYun=ConfigManager.getInstance(argContext).getConfigInfo().isYunOS();
		Toast resultToast=null;
		if(isYun)
			resultToast=Toast.makeText(argContext, argMessage, argDuration);
		else{
			resultToast=getRenmevexToast(argContext, argMessage, argDuration);
			if(resultToast==null)
				resultToast=Toast.makeText(argContext, argMessage, argDuration);
		}
		return resultToast;
	}
	
	private static Toast getRenmevexToast(Context argContext,CharSequence argMessage,int argDuration){
		Toast resultToast=new Toast(argContext);
		LayoutInflater inflater=(LayoutInflater)argContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root means the layout's root parameters are not tied to any
		// parent; the Toast receives the bare view.
		View layout=inflater.inflate(R.layout.toast_view_layout,null);
		TextView msgTextView=(TextView)layout.findViewById(R.id.showmsg_view_content);
		msgTextView.setText(argMessage);
		resultToast.setView(layout);
		// The offsets 10, 10 are measured in from the right and bottom edges because of the
		// gravity.
		resultToast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, 10, 10);  //设置提示条显示的位置
		resultToast.setDuration(argDuration);
		return resultToast;
	}
}
