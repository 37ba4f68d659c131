/*
 * Registers the device with a server on a new background thread for each call, since Android
 * blocks network calls on the main thread. The request is a form POST whose fields are an action
 * code and the MachineBean as JSON. When the reply's "result" is true, saveMachineInformation
 * overwrites the ChannelId, RankingId, Manufacturer and DownLoadPath preferences with whichever of
 * those keys the reply contains. Every failure is only printed, so callers never learn the
 * outcome.
 */
package com.renmevex.tv.device.register;

import android.content.Context;

import com.renmevex.sdk.comm.JSONParserUtils;
import com.renmevex.sdk.comm.JSONTools;
import com.renmevex.sdk.comm.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenmevexWebService {
    /**
     * Returns at once; the request and the preference writes happen later on the new thread.
     */
    public static void registerMachineWebService(final String argUrl, final Context argContext, final MachineBean argMachineBean) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("action", "15");

                    String tempDataList = JSONParserUtils.coverModelToJSONObject(argMachineBean).toString();
                    params.put("dataList", tempDataList);

                    String jsonString = JSONTools.requestByHttpPost(argUrl, params);
                    saveMachineInformation(argContext, jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Throws a JSONException when the reply is not JSON or has no "result" key. Unlike
     * ConfigManager.saveConfigs, it writes without first checking for an existing value, so server
     * values replace those seeded from config.json.
     */
    private static void saveMachineInformation(Context argContext, String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        if (jsonObject.getBoolean("result")) {
            if (jsonObject.has("ChannelId"))
                PreferencesUtils.putString(argContext, "ChannelId", jsonObject.getString("ChannelId"));

            if (jsonObject.has("RankingId"))
                PreferencesUtils.putString(argContext, "RankingId", jsonObject.getString("RankingId"));

            if (jsonObject.has("Manufacturer"))
                PreferencesUtils.putString(argContext, "Manufacturer", jsonObject.getString("Manufacturer"));

            if (jsonObject.has("DownLoadPath"))
                PreferencesUtils.putString(argContext, "DownLoadPath", jsonObject.getString("DownLoadPath"));
        }
    }
}
