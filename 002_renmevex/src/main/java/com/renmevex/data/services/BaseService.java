/*
 * Builds statistics records as string maps and posts them through the shared HttpHelper to a
 * server address held in a static field. uploadEvent fills in the event fields and only logs the
 * outcome. Subclasses reuse upload for their own record kinds.
 */
package com.renmevex.data.services;

import com.renmevex.data.interfaces.HttpRequestListener;
import com.renmevex.data.utils.HttpHelper;
import com.renmevex.data.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts statistics records, form-encoded, to the statistics server.
 */
public class BaseService {

    /**
     * The statistics server's address, a setting: setServerUrl replaces it.
     */
    public static final String DEFAULT_SERVER_URL = "http://data.renmevex.example/statistics";

    /**
     * Static and unsynchronized, so a setServerUrl call changes the address for every later upload
     * from any caller.
     */
    private static String serverUrl = DEFAULT_SERVER_URL;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * Sends the record on HttpHelper's thread pool; the listener hears the answer on the main thread.
     */
    public static void upload(Map<String, String> params, HttpRequestListener listener) {
        HttpHelper.getInstance().sendHttpRequest(serverUrl, params, listener);
    }

    /**
     * Uploads an event: its name and label, the device's uuid, the session and its own key-values.
     */
    public static void uploadEvent(String eventName, String eventLabel, String uuid, String sessionId, Map<String, String> kv) {

        HashMap<String, String> params = new HashMap<String, String>();
        // Action 20 marks an event record.
        params.put("Action", String.valueOf(20));
        params.put("E_Name", eventName);
        params.put("E_Label", eventLabel);
        params.put("T_GUID", uuid);
        params.put("T_SessionID", sessionId);
        // A null kv still sends a valid empty JSON object. Otherwise each entry becomes a string
        // member, e.g. {"level":"3"}.
        params.put("E_KV", kv == null ? "{}" : new JSONObject(kv).toString());

        upload(params, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                // Success and failure are only logged, so a failed event is neither retried nor
                // stored.
                LogUtil.d("事件上传成功:" + result);
            }

            @Override
            public void onError(int errorCode, String e) {
                LogUtil.d("事件上传失败:" + errorCode + ":" + e);
            }
        });
    }

    /**
     * A JSON array holding one object per map.
     */
    public static String array2Json(List<Map<String, String>> list) {
        // Each map becomes one object, in list order: two maps give [{...},{...}], and an empty
        // list gives [].
        JSONArray array = new JSONArray();
        for (Map<String, String> map : list) {
            array.put(new JSONObject(map));
        }
        return array.toString();
    }
}
