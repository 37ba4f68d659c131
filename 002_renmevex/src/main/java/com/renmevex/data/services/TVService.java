package com.renmevex.data.services;

import com.renmevex.data.entity.AppInfo;
import com.renmevex.data.interfaces.HttpRequestListener;
import com.renmevex.data.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TV端使用的接口
 *
 */
public class TVService extends BaseService {

    /**
     * 上传启动日志
     * @param tGUID 应用端 GUID
     * @param tBrand 应用端品牌，可空
     * @param tModel 应用端机型，可空
     * @param tSYSVersion 应用端系统版本，可空
     * @param tMAC 应用端Mac，可空
     * @param tSessionID 客户端 SessionID
     * @param sVersion TV端的版本号
     * @param channelExtension 渠道号，可空
     * @param systemType TV 端的应用端类型
     */
    public static void uploadTVInfo(String tGUID, String tBrand, String tModel, String tSYSVersion, String tMAC, String tSessionID, String sVersion, String channelExtension, int systemType) {

        HashMap<String, String> params = new HashMap<String, String>();
        // Action 10 marks the TV startup log; uploadAppLog uses 11.
        params.put("Action", String.valueOf(10));

        // T_GUID, T_SessionID and S_Version are put unconditionally, so null or empty values pass
        // through as given; only the fields marked optional are filtered.
        params.put("T_GUID", tGUID);

        if (tBrand != null && !tBrand.isEmpty())
            params.put("T_Brand", tBrand);

        if (tModel != null && !tModel.isEmpty())
            params.put("T_Model", tModel);

        if (tSYSVersion != null && !tSYSVersion.isEmpty())
            params.put("T_SYSVersion", tSYSVersion);

        if (tMAC != null && !tMAC.isEmpty())
            params.put("T_MAC", tMAC);

        if (channelExtension != null && !channelExtension.isEmpty())
            params.put("ChannelExtension", channelExtension);

        params.put("T_SessionID", tSessionID);
        params.put("S_Version", sVersion);
        // The caller's systemType goes out as S_Type; unlike InputService, no SystemType key is
        // sent.
        params.put("S_Type", String.valueOf(systemType));

        LogUtil.d("TV端上传日志:" + tSessionID);
        upload(params, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("TV端上传启动日志成功:" + result);
            }

            @Override
            public void onError(int errorCode, String e) {
                LogUtil.d("TV端上传启动日志失败:" + errorCode + ":" + e);
            }
        });
    }

    /**
     * 上传运行app的信息
     * @param tGUID 应用端 GUID
     * @param tSessionID 客户端 SessionID
     * @param appInfo RenmeVex app的信息
     */
    public static void uploadAppLog(String tGUID, String tSessionID, AppInfo appInfo) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("APPName", appInfo.getAppName());
        map.put("APPPackage", appInfo.getAppPackage());
        map.put("APPVersion", appInfo.getAppVersion());
        // Times are epoch milliseconds and both must be set. APP_DTime is the run length, e.g. a
        // start of 1000 and an end of 61000 give 60000.
        map.put("APP_STime", String.valueOf(appInfo.getStartTime().getTime()));
        map.put("APP_DTime", String.valueOf(appInfo.getEndTime().getTime() - appInfo.getStartTime().getTime()));

        // The single entry is wrapped in a one-item list so both overloads send the same AppInfo
        // array format.
        ArrayList<Map<String, String>> appInfos = new ArrayList<Map<String, String>>();
        appInfos.add(map);

        uploadAppLog(tGUID, tSessionID, appInfos);
    }

    /**
     * 上传运行app的信息
     * @param tGUID 应用端 GUID
     * @param tSessionID 客户端 SessionID
     * @param appInfos RenmeVex app的信息，包含一个数组，数组的每项为一个MAP。MAP 的键为 AppInfo 标识，值为相应的信息。
     */
    public static void uploadAppLog(String tGUID, String tSessionID, List<Map<String, String>> appInfos) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Action", String.valueOf(11));
        params.put("T_GUID", tGUID);
        params.put("T_SessionID", tSessionID);
        // The whole list travels as a single form field, AppInfo, built by array2Json.
        params.put("AppInfo", array2Json(appInfos));

        upload(params, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("TV端上传运行App日志成功:" + result);
            }

            @Override
            public void onError(int errorCode, String e) {
                LogUtil.d("TV端上传运行App日志失败:" + errorCode + ":" + e);
            }
        });
    }
}
