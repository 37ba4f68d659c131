/*
 * Loads config.json from the app assets once, turns it into a ConfigInfo and caches it in a static
 * field shared by the whole process. After the first successful parse, it seeds the ChannelId,
 * RankingId, Manufacturer and PriorityId preferences that are still empty. The asset text is read
 * line by line into one string and passed to parseConfigJSONString. That method throws on any
 * required key that is missing, and every optional key falls back to a fixed default.
 */
package com.renmevex.tv.config;

import android.content.Context;

import com.renmevex.sdk.comm.JSONParserUtils;
import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.manipulation.PortInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static ConfigManager instance;
    /**
     * Static and cached after the first successful parse. If reading or parsing throws, the field
     * stays null, getConfigInfo returns null, and the next call tries the asset again.
     */
    private static ConfigInfo configInfo;
    private Context context;

    private ConfigManager(Context argContext) {
        this.context = argContext;
    }

    /**
     * Keeps only the Context passed on the first call. Contexts passed to later calls are ignored,
     * because the instance is already set.
     */
    public static ConfigManager getInstance(Context argContext) {
        if (instance == null)
            instance = new ConfigManager(argContext);

        return instance;
    }

    /**
     * Parses and seeds the preferences only when nothing is cached. saveConfigs runs only after
     * parsing succeeds, so a bad config leaves the stored preferences untouched.
     */
    public ConfigInfo getConfigInfo() {
        try {
            if (configInfo == null) {
                configInfo = parseConfigJSONString(getConfigToLocal());

                saveConfigs();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return configInfo;
    }

    /**
     * Only fills a preference that is still empty, so values already stored stay in place, such as
     * those written by RenmevexWebService after registration. Example: if "ChannelId" already
     * holds "xyz" and the config says "abc", "xyz" is kept; if it holds "", "abc" is written.
     */
    private void saveConfigs() {
        if (PreferencesUtils.getString(context, "ChannelId").isEmpty())
            PreferencesUtils.putString(context, "ChannelId", configInfo.getChanneclId());

        if (PreferencesUtils.getString(context, "RankingId").isEmpty())
            PreferencesUtils.putString(context, "RankingId", configInfo.getRankingId());

        // The "Manufacturer" preference takes the config's "key" value, not its "brand".
        if (PreferencesUtils.getString(context, "Manufacturer").isEmpty())
            PreferencesUtils.putString(context, "Manufacturer", configInfo.getKey());

        if (PreferencesUtils.getString(context, "PriorityId").isEmpty())
            PreferencesUtils.putString(context, "PriorityId", configInfo.getPriorityId());
    }

    private ConfigInfo parseConfigJSONString(String argString) throws JSONException {
        ConfigInfo resultBean = new ConfigInfo();

        JSONObject configJsonObject = new JSONObject(argString);
        // The keys debug, brand, key, updateUrl and wsUrl are required. getBoolean and getString
        // throw a JSONException when any of them is missing, which aborts the whole parse.
        resultBean.setDebug(configJsonObject.getBoolean("debug"));
        resultBean.setBrand(configJsonObject.getString("brand"));
        resultBean.setKey(configJsonObject.getString("key"));


        if (configJsonObject.has("channeclId"))
            resultBean.setChanneclId(configJsonObject.getString("channeclId"));
        else
            resultBean.setChanneclId("");

        if (configJsonObject.has("rankingId"))
            resultBean.setRankingId(configJsonObject.getString("rankingId"));
        else
            resultBean.setRankingId("");

        if (configJsonObject.has("priorityId"))
            resultBean.setPriorityId(configJsonObject.getString("priorityId"));
        else
            resultBean.setPriorityId("001");

        resultBean.setUpdateUrl(configJsonObject.getString("updateUrl"));

        resultBean.setWsUrl(configJsonObject.getString("wsUrl"));

        // The nested objects screenInfo and installInfo are optional and stay null when absent.
        // The ports object is the one nested object that always gets a value.
        if (configJsonObject.has("screenInfo")) {
            JSONObject screenInfoJSONObject = configJsonObject.getJSONObject("screenInfo");
            ScreenInfo screenInfo = (ScreenInfo) JSONParserUtils.jsonToBean(screenInfoJSONObject, ScreenInfo.class);
            resultBean.setScreenInfo(screenInfo);
        }

        if (configJsonObject.has("isRotation"))
            resultBean.setRotation(configJsonObject.getBoolean("isRotation"));
        else
            resultBean.setRotation(false);

        if (configJsonObject.has("isYunOS"))
            resultBean.setYunOS(configJsonObject.getBoolean("isYunOS"));
        else
            resultBean.setYunOS(false);

        if (configJsonObject.has("monitor"))
            resultBean.setMonitor(configJsonObject.getBoolean("monitor"));
        else
            resultBean.setMonitor(true); // 默认开启监听

        if (configJsonObject.has("touchType")) //自定义交互
            resultBean.setTouchType(configJsonObject.getInt("touchType"));
        else
            resultBean.setTouchType(1);

        if (configJsonObject.has("touchIconVisibility")) //是否显示手势的图标
            resultBean.setTouchIconVisibility(configJsonObject.getBoolean("touchIconVisibility"));
        else
            resultBean.setTouchIconVisibility(true);

        if (configJsonObject.has("autoDeleteApkFile")) //是否自动删除安装的文件
            resultBean.setAutoDeleteApkFile(configJsonObject.getBoolean("autoDeleteApkFile"));
        else
            resultBean.setAutoDeleteApkFile(true);


        if (configJsonObject.has("installInfo")) { // 安装相关信息
            JSONObject installInfoJSONObject = configJsonObject.getJSONObject("installInfo");
            InstallInfo installInfo = (InstallInfo) JSONParserUtils.jsonToBean(installInfoJSONObject, InstallInfo.class);
            resultBean.setInstallInfo(installInfo);
        }

        if (configJsonObject.has("remote")) {
            resultBean.setRemote(configJsonObject.getString("remote"));
        }

        if (configJsonObject.has("ports")) {
            JSONObject portJSONObject = configJsonObject.getJSONObject("ports");
            PortInfo portInfo = (PortInfo) JSONParserUtils.jsonToBean(portJSONObject, PortInfo.class);
            resultBean.setPortInfo(portInfo);
        } else {
            // An empty PortInfo stands in for a missing "ports" object, so getPortInfo never
            // returns null after a successful parse.
            resultBean.setPortInfo(new PortInfo());
        }

        if (configJsonObject.has("whiteApp")) { //白名单应用
            JSONArray whiteAppJSONArray = configJsonObject.getJSONArray("whiteApp");
            List<String> whiteAppList = new ArrayList<>();

            int size = whiteAppJSONArray.length();

            // An empty "whiteApp" array does not set the list, so the field stays null rather than
            // holding an empty list.
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Each array element must be an object with a "packageName" string. Any other
                    // shape throws and fails the whole config.
                    whiteAppList.add(whiteAppJSONArray.getJSONObject(i).getString("packageName"));
                }

                resultBean.setWhiteApplicationList(whiteAppList);
            }
        }

        return resultBean;
    }

    /**
     * open throws an IOException when config.json is not in the assets, and getConfigInfo then
     * returns null.
     */
    private String getConfigToLocal() throws IOException {
        InputStream input = context.getResources().getAssets().open("config.json");
        String result = readInputStream(input);
        input.close();
        return result;
    }

    private String readInputStream(InputStream input) {
        StringBuffer result = new StringBuffer();

        try {
            InputStreamReader read = new InputStreamReader(input, "utf-8");
            BufferedReader reader = new BufferedReader(read);
            String temp;

            // readLine drops line breaks, so the lines are joined with nothing between them. This
            // is harmless for JSON, apart from text that relies on a newline inside a string
            // value. A read error is only printed and returns the text read so far.
            while ((temp = reader.readLine()) != null)
                result.append(temp);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result.toString();
    }
}
