/*
 * Client-side entry point for app-run logs. It adds nothing and forwards to
 * TVService.uploadAppLog, so the client and the TV send the same record.
 */
package com.renmevex.data.services;

import com.renmevex.data.entity.AppInfo;

/**
 * 客户端使用的接口
 *
 */
public class ClientService extends BaseService {

    /**
     * 上传运行app的信息: the same app-log record as the TV's (Action 11)
     * @param guid GUID
     * @param sessionId SessionID
     * @param appInfo app的信息
     */
    public static void uploadAppLog(String guid, String sessionId, AppInfo appInfo) {
        TVService.uploadAppLog(guid, sessionId, appInfo);
    }
}
