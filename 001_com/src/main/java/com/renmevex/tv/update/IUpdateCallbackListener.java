/*
 * Receives update details once a newer version has been found.
 */
package com.renmevex.tv.update;

/**
 * 应用程序自升级回调接口
 */
public interface IUpdateCallbackListener {

	void onUpdate(RenmeVexUpdateInfo argRenmeVexUpdateInfo);
}
