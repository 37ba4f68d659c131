/*
 * Reports download outcomes for a package in two ways: a local broadcast with result and
 * packageName extras, and, when a phone address is given, a pipe-delimited TCP message to port
 * 5057 through SendDataManager. Both methods use message type 0, so the phone tells progress from
 * a final result only by the third field.
 */
package com.renmevex.tv.phone;

import android.content.Context;
import android.content.Intent;

import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.socket.SendDataManager;

/**
 * 下载结果回调处理
 */
public class SendDownloadResultToPhone {

	private static final int TYPE_DOWNLOAD_RESULT = 0;

	public static void sendDownloadResultToPhone(Context argContext, String argIpAddress, String argPackageName, int argResult) {
		LogUtils.log("argPackageName :" + argPackageName + " 	 argResult : " + argResult);
    	//发送广播
    	argContext.sendBroadcast(new Intent("com.renmevex.game.download.state").putExtra("result", argResult).putExtra("packageName", argPackageName));
    	//发送数据到手机端
    	if(argIpAddress != null && !argIpAddress.isEmpty()) {
    		SendDataManager.getInstance().sendTCPMessage((TYPE_DOWNLOAD_RESULT + "|" + argPackageName + "|" + argResult).getBytes(), argIpAddress, 5057);
    	}
    }

	public static void sendDownloadProgressToPhone(String argIpAddress, String argPackageName,int argFarSize,
			int argTotalSize,int argNotiPercent) {
		if(argIpAddress != null && !argIpAddress.isEmpty()) {
			// The fixed 5 sits where a result code would go, e.g. "0|com.x|5|100|400|25" for 100
			// of 400 at 25 percent.
			String receiveString = TYPE_DOWNLOAD_RESULT + "|" + argPackageName + "|" + 5
					+ "|" + argFarSize + "|" + argTotalSize + "|" + argNotiPercent;
			SendDataManager.getInstance().sendTCPMessage(receiveString.getBytes(), argIpAddress, 5057);
		}
	}
}
