package com.renmevex.data.services;

import com.renmevex.data.interfaces.HttpRequestListener;
import com.renmevex.data.utils.LogUtil;

import java.util.HashMap;

/**
 * 输入法接口
 *
 */
public class InputService extends BaseService {

    /**
     * 上传启动日志
     * @param iSessionId 输入法 SessionID
     * @param tSessionId 客户端 SessionID，可空
     * @param tGuid 应用端 GUID，可空
     * @param tBrand 应用端品牌，可空
     * @param tMac 应用端Mac，可空
     * @param tModel 应用端机型，可空
     * @param tSysVersion 应用端系统版本，可空
     * @param tIp 应用端 IP，可空
     * @param version 输入法的版本号，可空
     */
    public static void uploadInfo(String iSessionId, String tSessionId, String tGuid, String tBrand, String tMac, String tModel, String tSysVersion, String tIp, String version) {

        HashMap<String, String> params = new HashMap<String, String>();
        // Action 40 tags this upload as the input-method startup log; TVService uses 10 and 11 for
        // its uploads.
        params.put("Action", String.valueOf(40));
        // I_SessionID is always put, even when null or empty; each optional field below is left
        // out entirely when null or empty rather than sent blank.
        params.put("I_SessionID", iSessionId);

        if (tSessionId != null && !tSessionId.isEmpty())
            params.put("T_SessionID", tSessionId);

        if (tGuid != null && !tGuid.isEmpty())
            params.put("T_GUID", tGuid);

        if (tBrand != null && !tBrand.isEmpty())
            params.put("T_Brand", tBrand);

        if (tMac != null && !tMac.isEmpty())
            params.put("T_MAC", tMac);

        if (tModel != null && !tModel.isEmpty())
            params.put("T_Model", tModel);

        if (tSysVersion != null && !tSysVersion.isEmpty())
            params.put("T_SYSVersion", tSysVersion);

        if (tIp != null && !tIp.isEmpty())
            params.put("T_IP", tIp);

        if (version != null && !version.isEmpty())
            params.put("I_Version", version);

        // S_Type and SystemType are both fixed at 1 here, while TVService takes its type from the
        // caller.
        params.put("S_Type", String.valueOf(1));
        params.put("SystemType", String.valueOf(1));

        // The listener only logs, so the caller never learns whether the upload succeeded.
        upload(params, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("输入法上传启动日志成功:" + result);
            }

            @Override
            public void onError(int errorCode, String e) {
                LogUtil.d("输入法上传启动日志失败:" + errorCode + ":" + e);
            }
        });
    }
}
