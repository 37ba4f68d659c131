/*
 * Reports install and uninstall results to a phone as TCP messages on port 5057, with type 2 for
 * install and 3 for uninstall. Install results are also broadcast locally. Nothing goes over the
 * network when the address is null or empty.
 */
package com.renmevex.tv.phone;

import android.content.Context;
import android.content.Intent;

import com.renmevex.sdk.socket.SendDataManager;

/**
 * 安装结果回调处理
 */
public class SendPackageResultToPhone {

	private static final int TYPE_INSTALL_RESULT = 2;
	private static final int TYPE_UNINSTALL_RESULT = 3;
	
    public static void sendInstallResultToPhone(Context argContext, String argIpAddress, int argResult, String argPackageName) {
    	//发送广播
    	argContext.sendBroadcast(new Intent("come.renmevex.game.install.state").putExtra("result", argResult).putExtra("packageName", argPackageName));
    	
    	if(argIpAddress != null && !argIpAddress.isEmpty()) {
    		// Field order is type, result, package, the reverse of the download message, e.g.
    		// "2|1|com.x".
    		SendDataManager.getInstance().sendTCPMessage((TYPE_INSTALL_RESULT + "|" + argResult + "|" + argPackageName).getBytes(), argIpAddress, 5057);
    	}
    }

    public static void sendUnInstallResultToPhone(String argIpAddress, int argResult, String argPackageName) {
    	if(argIpAddress != null && !argIpAddress.isEmpty()) {
    		SendDataManager.getInstance().sendTCPMessage((TYPE_UNINSTALL_RESULT + "|" + argResult + "|" + argPackageName).getBytes(), argIpAddress, 5057);
    	}
    }
}
