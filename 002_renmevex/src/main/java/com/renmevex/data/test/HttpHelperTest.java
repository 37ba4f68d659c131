package com.renmevex.data.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.renmevex.data.utils.HttpHelper;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class HttpHelperTest extends AndroidTestCase {

    private static final String TAG = "HttpHelperTest";

    public void testSyncSendHttpRequest() throws ClientProtocolException, IOException {

        // The blocking static overload does real network I/O on the calling thread, so this needs
        // connectivity.
        String result = HttpHelper.sendHttpRequest("http://www.baidu.com", null);
        Log.v(TAG, result);
    }

    public void testAsynSendHttpRequest() {

    }
}
