/*
 * Callback pair through which BaseService.upload reports an upload's outcome.
 */
package com.renmevex.data.interfaces;

/**
 * Result of an upload, delivered on the main thread by HttpHelper.
 */
public interface HttpRequestListener {

    void onSuccess(String result);

    void onError(int errorCode, String e);
}
