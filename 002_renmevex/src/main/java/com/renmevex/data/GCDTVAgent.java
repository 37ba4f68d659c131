/*
 * Keeps one static statistics session for the whole process. init stores the application context,
 * system type and brand, and draws a random session id. Each onResume passes the stored guid,
 * Build.MODEL, the OS release, SystemUtils.getMacAddress(), the session id and the app version to
 * TVService.uploadTVInfo. A session lasts until init runs again or the process ends.
 */
package com.renmevex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renmevex.data.services.TVService;
import com.renmevex.data.utils.HttpHelper;
import com.renmevex.data.utils.SystemUtils;

import java.util.UUID;

/**
 * Statistics agent of the TV app: init once on the main thread, then each onResume uploads the TV
 * start log of the current session.
 */
public class GCDTVAgent {

    /**
     * Holds the application context, so the static field keeps no Activity alive.
     */
    private static Context context;
    private static int systemType;
    private static String brand;
    private static String sessionId;

    public static void init(Context argContext, int argSystemType, String argBrand) {
        context = argContext.getApplicationContext();
        systemType = argSystemType;
        brand = argBrand;
        sessionId = UUID.randomUUID().toString();
        // HttpHelper must be first made on the main thread, as init is.
        HttpHelper.getInstance();
    }

    public static void onResume(Context argContext) {
        // If onResume comes before init, the session starts here with systemType 0 and a null
        // brand, the fields' defaults.
        if (context == null) {
            init(argContext, systemType, brand);
        }
        TVService.uploadTVInfo(getGuid(context), brand, Build.MODEL, Build.VERSION.RELEASE,
                SystemUtils.getMacAddress(), sessionId, getVersion(context), null, systemType);
    }

    public static String getSessionID() {
        return sessionId;
    }

    /**
     * The device's id, made once and kept in the SDK's own preferences.
     */
    static String getGuid(Context argContext) {
        SharedPreferences preferences = argContext.getSharedPreferences("renmevex_data", Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", "");
        // The first call on a device finds no stored guid, makes one and saves it with apply.
        // Later calls, even after a restart, return that same value.
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    static String getVersion(Context argContext) {
        try {
            return argContext.getPackageManager().getPackageInfo(argContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
