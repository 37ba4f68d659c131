package com.renmevex.tv.aidl;

// What the TV app tells the game that registered it with IRenmevexBinder.
interface IRenmevexCallback {
    void installCallback(String packageName, int code, String msg);
    void uninstallCallback(String packageName, int code, String msg);
    void downloadCallback(String packageName, int code, String msg);
    void sendMessageToGame(String msg);
    void phoneSendMessageToGame(String msg);
    int getCurSceneValue();
}
