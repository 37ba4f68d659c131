package com.renmevex.tv.aidl;

import com.renmevex.tv.aidl.IRenmevexCallback;

// The binder RenmevexService hands to the games that bind it.
interface IRenmevexBinder {
    boolean registerCallback(IRenmevexCallback callback);
    boolean unregisterCallback(IRenmevexCallback callback);
    boolean download(String packageName, String url);
    boolean install(String filePath, String packageName);
    boolean uninstall(String packageName);
    boolean openApplication(String packageName);
    boolean isConnected();
    String getKey();
    String getChanneclId();
    String getMacId();
    boolean gameSendMessageToPhone(String msg, int pushtype);
    boolean gameSendPayMessageToPhone(String msg, int pushtype);
    boolean sendScenesValueToServer(String sessionid, int value);
    String getUserOpenId();
}
