package com.renmevex.data.test;

import android.test.AndroidTestCase;

import com.renmevex.data.entity.AppInfo;
import com.renmevex.data.services.ClientService;

import java.util.Date;

public class ClientServiceTest extends AndroidTestCase {

    public void testUploadClientInfo() {

    }

    public void testUploadAppLog() {

        AppInfo appInfo = new AppInfo();
        appInfo.setAppName("test");
        appInfo.setAppPackage("com.test.diandian");
        appInfo.setAppVersion("1.0");
        appInfo.setStartTime(new Date());
        // The end time is one second after the start, so the uploaded duration is about 1000 ms.
        appInfo.setEndTime(new Date(new Date().getTime() + 1000));

        // An empty GUID exercises the upload with a blank identifier.
        ClientService.uploadAppLog("", "sessionID", appInfo);
    }

    public void testUploadConnectTVLog() {

    }
}
