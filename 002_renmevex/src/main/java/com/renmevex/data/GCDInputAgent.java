/*
 * Keeps the input method's statistics state in static fields. init stores the application context
 * and brand. onResume starts a session with a new id and uploads its start log through
 * InputService. onPause clears the id. Calling onResume before init falls back to init with type 1
 * and an empty brand.
 */
package com.renmevex.data;

import android.content.Context;
import android.os.Build;

import com.renmevex.data.services.InputService;
import com.renmevex.data.utils.HttpHelper;
import com.renmevex.data.utils.SystemUtils;

import java.util.UUID;

/**
 * Statistics agent of the input method: onResume starts a session and uploads its start log,
 * onPause ends it.
 */
public class GCDInputAgent {

    private static Context context;
    private static String brand;
    private static String sessionId;

    public static void init(Context argContext, int argSystemType, String argBrand) {
        // The application context is kept instead of the caller's, so a static field holds no
        // activity.
        context = argContext.getApplicationContext();
        brand = argBrand;
        HttpHelper.getInstance();
    }

    public static void onResume(Context argContext) {
        if (context == null) {
            init(argContext, 1, "");
        }
        // Every resume gets a new random session id, even if the previous session was never
        // paused.
        sessionId = UUID.randomUUID().toString();
        InputService.uploadInfo(sessionId, null, GCDTVAgent.getGuid(context), brand, SystemUtils.getMacAddress(),
                Build.MODEL, Build.VERSION.RELEASE, null, GCDTVAgent.getVersion(context));
    }

    public static void onPause(Context argContext) {
        // Only the session id is cleared; the context and brand stay for the next onResume.
        sessionId = null;
    }
}
