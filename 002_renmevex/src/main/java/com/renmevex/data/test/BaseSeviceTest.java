package com.renmevex.data.test;

import android.test.AndroidTestCase;

import com.renmevex.data.interfaces.HttpRequestListener;
import com.renmevex.data.services.BaseService;
import com.renmevex.data.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseSeviceTest extends AndroidTestCase {

    public void testUpload() {

        HashMap<String, String> params = new HashMap<String, String>();

        // Action 30 with C_ fields sends a client startup record straight through
        // BaseService.upload.
        params.put("Action", String.valueOf(30));
        params.put("C_SessionID", "testSession");
        params.put("C_GUID", "guid");
        params.put("C_Model", "model");
        params.put("C_SYSVersion", "2.2.1");
        params.put("C_Version", "1.0");
        params.put("C_MAC", "mac");
        params.put("C_IP", "ip");
        params.put("C_Type", String.valueOf(1));

        // The result arrives asynchronously, so this method returns before either callback runs
        // and asserts nothing.
        BaseService.upload(params, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
            }

            @Override
            public void onError(int errorCode, String e) {
                LogUtil.d("errorCode:" + errorCode + e);
            }
        });
    }

    public void testUploadEvent() {

        Map<String, String> kv = new HashMap<String, String>();
        // An empty key-value map covers an event with no extra attributes.
        BaseService.uploadEvent("EventName", "eventLabel", "uuid", "sessionID", kv);
    }
}
