/*
 * Receives commands relayed from a phone and carries them out on the TV. Each command arrives as a
 * pipe-separated string of sender IP, numeric command code and arguments. The commands cover
 * screenshots, downloading, installing, uninstalling, opening and closing apps, deleting
 * downloaded APKs, reporting the app list, force-stopping background packages, and passing
 * messages to a bound game over AIDL. onData queues each payload to a Handler, which stores the
 * sender IP in a field that later replies (such as delete results) use. Download, install and
 * uninstall share one static busy flag plus a current package name and status code, so only one
 * such task runs at a time until setFree is called from outside.
 */
package com.renmevex.tv.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.comm.ScreenshotManager;
import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.sdk.manipulation.IManipulationCallbackListener;
import com.renmevex.tv.R;
import com.renmevex.tv.aidl.RenmevexBinderImpl;
import com.renmevex.tv.config.ConfigManager;
import com.renmevex.tv.game.GameBean;
import com.renmevex.tv.game.GameDaoManager;
import com.renmevex.tv.phone.SendDownloadResultToPhone;
import com.renmevex.tv.phone.SendOtherResultToPhone;
import com.renmevex.tv.utils.PackageUtils;
import com.renmevex.tv.utils.SystemUtils;
import com.renmevex.tv.view.RenmevexAlertDialog;
import com.renmevex.tv.view.RenmevexToast;
import com.solreria.stereo3d.StereoGame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy singleton: the Context given to the first getInstance call is kept for the life of the
 * process, and contexts passed on later calls are ignored.
 */
public class ManipulationCallbackListenerimpl implements IManipulationCallbackListener {

    private Context context;

    public static final int FREE_STATE = 0;
    public static final int DOWNLOAD_STATE = 1;
    public static final int INSTALL_STATE = 2;
    public static final int UNINSTALL_STATE = 3;

    /**
     * Task types stored in statusCode by isFree and reported to the phone as appState in the
     * application list; setFree(true) resets the code to 0.
     */
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_INSTALL = 2;
    public static final int TYPE_UNINSTALL = 3;

    private static ManipulationCallbackListenerimpl instance;

    private RenmevexAlertDialog alertDialog;
    private String ipAddress;
    private int screenWidth;
    private int screenHeight;

    /**
     * Shared by every caller: true while no download, install or uninstall is running. The handler
     * sets it to false only after a task has been started, and setFree sets it again.
     */
    private static boolean isFree = true;
    /**
     * packageName and statusCode describe the requested or running task;
     * getAllApplicationToJSONArray reports them as appPackage and appState.
     */
    private static String packageName;
    private static int statusCode;

    private ManipulationCallbackListenerimpl(Context context) {
        this.context = context;
    }

    public static ManipulationCallbackListenerimpl getInstance(Context context) {
        if (instance == null) {
            instance = new ManipulationCallbackListenerimpl(context);
        }
        return instance;
    }

    /**
     * Command codes expected as the second pipe-separated field of each message; any code not
     * listed here reaches the default branch and is ignored.
     */
    private static final int CMD_CLOSE_APP = 991;
    private static final int CMD_SCREEN_SHOT = 992;
    private static final int CMD_APPLICATION_LIST = 993;
    private static final int CMD_DOWNLOAD_APP = 994;
    private static final int CMD_INSTALL_APP = 996;
    private static final int CMD_OPEN_APP = 997;
    private static final int CMD_UNINSTALL_APP = 998;
    private static final int CMD_DELETE_APPFILE = 1005;
    private static final int CMD_DOWNLOAD_CANCEL = 1006;

    private static final int CMD_GET_GAME_SCENE = 1008;
    private static final int CMD_KILL_PROCESS = 1009;
    private static final int CMD_PHONE_SEND_MESSAGE_TO_GAME = 1010;
    private static final int CMD_SET_USERINFO = 1011;
    private static final int CMD_GYROSCOPE = 1012;
    private static final int CMD_SCAN = 1013;
    private static final int CMD_CLEAN = 1014;

    @Override
    public void onData(String ipAddress, byte[] data) {
        handler.sendMessage(handler.obtainMessage(0x1, ipAddress + "|" + new String(data)));
    }

    @Override
    public void onKeyData(String ipAddress, String data) {
        // Key data skips the handler and goes straight to the game's registered AIDL callback; if
        // no callback is registered it is only logged and dropped.
        if (RenmevexBinderImpl.isRegister()) {
            try {
                RenmevexBinderImpl.getCallbackListener().sendMessageToGame(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.log("AIDL Service is not register...");
        }
    }

    private void phoneSendMessageToGame(String message) {
        if (RenmevexBinderImpl.isRegister()) {
            try {
                RenmevexBinderImpl.getCallbackListener().phoneSendMessageToGame(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.log("AIDL Service is not register...");
        }
    }

    /**
     * Returns -1 when no game callback is registered or the remote call throws, and the handler
     * sends that -1 to the phone as the scene value.
     */
    private int getGameSceneValue() {
        if (RenmevexBinderImpl.isRegister()) {
            try {
                return RenmevexBinderImpl.getCallbackListener().getCurSceneValue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.log("AIDL Service is not register...");
        }
        return -1;
    }

    /**
     * Force-stops every installed package except those whose name contains the app's own prefix,
     * the current home launcher, and those in the configured white list. isExistWhiteList ends up
     * true only for packages that will be stopped. forceStopPackage is a hidden ActivityManager
     * method reached by reflection. Any exception ends the loop at once and returns false, so the
     * remaining packages keep running.
     */
    private boolean killProcessAll(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Method forceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            List<String> whiteAppslist = ConfigManager.getInstance(context).getConfigInfo().getWhiteApplicationList();
            for (int i = 0; i < packageInfos.size(); i++) {
                boolean isExistWhiteList = true;
                if (packageInfos.get(i).packageName.indexOf("com.renmevex") != -1) {
                    isExistWhiteList = false;
                } else if (getLauncherPackageName(context).equals(packageInfos.get(i).packageName)) {
                    isExistWhiteList = false;
                }
                // A null or empty white list skips this check; when a match is found, the package
                // is spared even if it was already excluded above.
                if (whiteAppslist != null && whiteAppslist.size() > 0) {
                    for (String whitePack : whiteAppslist) {
                        if (whitePack.equals(packageInfos.get(i).packageName)) {
                            isExistWhiteList = false;
                        }
                    }
                }
                if (isExistWhiteList) {
                    forceStopPackage.invoke(am, packageInfos.get(i).packageName);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the package that handles the HOME intent. When resolution lands on the system
     * package "android", which happens when no single launcher is chosen, it returns an empty
     * string so no installed package matches it.
     */
    private String getLauncherPackageName(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res.activityInfo == null) {
            return "";
        }
        if (res.activityInfo.packageName.equals("android")) {
            return "";
        } else {
            return res.activityInfo.packageName;
        }
    }

    private void deleteApkFile(String packageName) {
        // The message defaults to file-not-found, so every failed deletion shows it, whether the
        // file is missing, is a directory or could not be deleted. Only a null or empty name gets
        // the invalid-parameter message.
        int msgId = R.string.deleite_file_failure_filenotfount;
        boolean isSuccess = false;
        if (packageName == null || packageName.isEmpty()) {
            msgId = R.string.invalid_parameter;
        } else {
            String deleteFilePath = DownloadsManager.getApkFilePath(context, packageName);
            if (deleteFile(deleteFilePath)) {
                msgId = R.string.delete_file_success;
                isSuccess = true;
            }
        }
        RenmevexToast.makeText(context, context.getString(msgId), Toast.LENGTH_LONG).show();
        // The phone is told the result only when the current message supplied an IP; the toast is
        // shown either way.
        if (ipAddress != null && !ipAddress.isEmpty()) {
            if (isSuccess) {
                SendOtherResultToPhone.sendDeleteResultSuccessToPhone(ipAddress, packageName);
            } else {
                SendOtherResultToPhone.sendDeleteResultFailureToPhone(ipAddress, packageName);
            }
        }
    }

    /**
     * True only when the path names an existing regular file and File.delete succeeds; directories
     * are never removed.
     */
    private boolean deleteFile(String path) {
        boolean result = false;
        File f = new File(path);
        if (f.exists() && !f.isDirectory()) {
            result = f.delete();
        }
        return result;
    }

    /**
     * When a task is running, tells the phone with download result -3 and shows a toast, leaving
     * the current task info alone. When free, it records the requested package and type but does
     * not mark the slot busy; callers set isFree to false only after their task starts. The -3
     * reply is sent for install and uninstall requests too.
     */
    public static boolean isFree(Context context, String packageName, String ipAddress, int typeCode) {
        if (!isFree) {
            SendDownloadResultToPhone.sendDownloadResultToPhone(context, ipAddress, packageName, -3);
            RenmevexToast.makeText(context, context.getString(R.string.has_task), Toast.LENGTH_SHORT).show();
        } else {
            ManipulationCallbackListenerimpl.packageName = packageName;
            ManipulationCallbackListenerimpl.statusCode = typeCode;
        }
        return isFree;
    }

    public static void setCurPackageName(String packageName) {
        ManipulationCallbackListenerimpl.packageName = packageName;
    }

    private static String getCurPackageName() {
        return packageName;
    }

    private static int getCurStatusCode() {
        return statusCode;
    }

    public static void setCurStatusCode(int statusCode) {
        ManipulationCallbackListenerimpl.statusCode = statusCode;
    }

    public static void resetCurInfo() {
    }

    /**
     * Unlike the four-argument overload, this one overwrites the current package and type even
     * while busy, and sends nothing to the phone.
     */
    public static boolean isFree(String packageName, int typeCode) {
        ManipulationCallbackListenerimpl.packageName = packageName;
        statusCode = typeCode;
        return isFree;
    }

    /**
     * setFree(false) keeps the current package and code. setFree(true) clears them to "" and 0, so
     * the next application list reports no task.
     */
    public static void setFree(boolean isSuccess) {
        isFree = isSuccess;
        if (isSuccess) {
            packageName = "";
            statusCode = 0;
        }
    }

    /**
     * Fields are 0 IP, 1 command code, and 2 onward arguments; because the payload is split on
     * every pipe, no argument can contain one. ipAddress is updated before the code is parsed, so
     * even a message that then fails changes the reply target. Any exception, such as a missing
     * field or a non-numeric code, is caught below and the message is dropped.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                String datas[] = ((String) msg.obj).trim().split("\\|");
                ipAddress = datas[0];
                int cmd = Integer.parseInt(datas[1]);
                switch (cmd) {
                    case CMD_SCREEN_SHOT:
                        // Uses the size last given to setScreenInfo, which stays 0 by 0 until that
                        // is called.
                        ScreenshotManager screenshotManager = new ScreenshotManager(context, screenWidth, screenHeight);
                        screenshotManager.sendScreenshot(ipAddress);
                        break;
                    case CMD_DOWNLOAD_APP:
                        // Field 5 is the package name; fields 2 and 5 go to startDownload and
                        // fields 3 and 4 to the callback. The slot is marked busy only when
                        // startDownload returns something other than -1, so a failed start leaves
                        // it free.
                        if (isFree(context, datas[5], ipAddress, TYPE_DOWNLOAD)) {
                            if (DownloadsManager.getInstance(context).startDownload(datas[2], datas[5], new DownloadCallbackListenerImlp(context, ipAddress, datas[3], datas[4])) != -1) {
                                setCurPackageName(datas[5]);
                                isFree = false;
                            }
                        }
                        break;
                    case CMD_DOWNLOAD_CANCEL:
                        // Reads no arguments from the message and always passes 0; the busy flag
                        // is not changed here.
                        DownloadsManager.getInstance(context).cancelDownload(0);
                        break;
                    case CMD_INSTALL_APP:
                        // Field 2 is the package and fields 3 and 4 go to the callback. The slot
                        // is marked busy right after install is called, whatever install does.
                        if (isFree(context, datas[2], ipAddress, TYPE_INSTALL)) {
                            PackageUtils.install(context, datas[2], new PackageCallbackListenerImpl(context, ipAddress, datas[3], datas[4]));
                            setCurPackageName(datas[2]);
                            isFree = false;
                        }
                        break;
                    case CMD_OPEN_APP:
                        // Passes the extra field only when there are exactly four fields (IP,
                        // code, package, extra); any other count passes an empty string, so fields
                        // after the fourth are dropped.
                        if (datas.length == 4) {
                            MonitorCallbackListenerimpl.getInstance(context).open(ipAddress, datas[2], datas[3]);
                        } else {
                            MonitorCallbackListenerimpl.getInstance(context).open(ipAddress, datas[2], "");
                        }
                        break;
                    case CMD_UNINSTALL_APP:
                        if (isFree(context, datas[2], ipAddress, TYPE_UNINSTALL)) {
                            // The label and icon are read before uninstall starts so the callback
                            // can show them after the package is gone.
                            PackageInfo info = SystemUtils.getApplicationInfo(datas[2], context);
                            Drawable icon = info.applicationInfo.loadIcon(context.getPackageManager());
                            String openAppName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
                            PackageUtils.uninstall(context, datas[2], new PackageCallbackListenerImpl(context, ipAddress, openAppName, icon)
                            );
                            isFree = false;
                            setCurPackageName(datas[2]);
                        }
                        break;
                    case CMD_APPLICATION_LIST:
                        try {
                            // null when the list could not be built
                            JSONArray applications = getAllApplicationToJSONArray();
                            if (applications != null)
                                SendOtherResultToPhone.sendApplicationListToPhone(ipAddress, applications.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case CMD_CLOSE_APP:
                        // 如果游戏没有启动返回
                        if (MonitorCallbackListenerimpl.getCurPackageName().isEmpty()) {
                            break;
                        }
                        if (SystemUtils.killProcessByPackageName(context, MonitorCallbackListenerimpl.getCurPackageName())) {
                            if (MonitorCallbackListenerimpl.is3DMode()) {
                                StereoGame.getInstance().reset();
                                MonitorCallbackListenerimpl.set3DMode(false);
                            }
                            MonitorCallbackListenerimpl.getInstance(context).clearCurPackageName();
                        }
                        break;
                    case CMD_DELETE_APPFILE:
                        ManipulationCallbackListenerimpl.this.deleteApkFile(datas[2]);
                        break;
                    case CMD_GET_GAME_SCENE:
                        // Sends -1 as the scene when no game callback is registered or the call
                        // fails.
                        SendOtherResultToPhone.sendGameSceneValueToPhone(context, getGameSceneValue(), "");
                        break;
                    case CMD_KILL_PROCESS:
                        // The boolean result is ignored and nothing is sent back to the phone.
                        killProcessAll(context);
                        break;
                    case CMD_PHONE_SEND_MESSAGE_TO_GAME:
                        LogUtils.log("phone send message to game : " + datas[2]);
                        phoneSendMessageToGame(datas[2]);
                        break;
                    case CMD_SET_USERINFO:
                        try {
                            LogUtils.log("set user message :" + datas[2]);
                            // Stores openId under "userOpenId"; JSON without that key changes
                            // nothing, and invalid JSON is caught just below.
                            JSONObject json = new JSONObject(datas[2]);
                            if (json != null && json.has("openId")) {
                                PreferencesUtils.putString(context, "userOpenId", json.getString("openId"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case CMD_GYROSCOPE:
                        // A field of 1 shows the gyroscope-start toast and any other integer the
                        // end toast; non-numeric input throws and is caught by the outer try.
                        if (Integer.parseInt(datas[2]) == 1) {
                            RenmevexToast.makeText(context, context.getString(R.string.gyrosope_ing), Toast.LENGTH_LONG).show();
                        } else {
                            RenmevexToast.makeText(context, context.getString(R.string.gyrosope_end), Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
                datas = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every message, including ones whose command failed.
            super.handleMessage(msg);
        }
    };

    /**
     * Builds a four-element array in a fixed order: {applications}, {FileNames}, {appPackage,
     * appState}, {historyApplications}. Any exception in any part makes the whole result null, so
     * the phone gets no reply instead of a partial one.
     */
    private JSONArray getAllApplicationToJSONArray() throws JSONException {
        JSONArray resultJSONArray = new JSONArray();
        try {
            JSONObject appJSONObject = new JSONObject();
            appJSONObject.put("applications", getApplicationsJSONArray());
            resultJSONArray.put(appJSONObject);
            JSONObject downloadJSONObject = new JSONObject();
            downloadJSONObject.put("FileNames", getDirPathFileInfosJSONArray());
            resultJSONArray.put(downloadJSONObject);
            JSONObject apkStateJSONObject = new JSONObject();
            apkStateJSONObject.put("appPackage", getCurPackageName());
            apkStateJSONObject.put("appState", getCurStatusCode());
            resultJSONArray.put(apkStateJSONObject);
            JSONObject historyJSONObject = new JSONObject();
            historyJSONObject.put("historyApplications", getHistoryApplicationsJSONArray());
            resultJSONArray.put(historyJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
            resultJSONArray = null;
        }
        return resultJSONArray;
    }

    /**
     * Skips this app, the input-method package, apps flagged FLAG_SYSTEM, and packages with the
     * shared user id "com.small.server". Every remaining entry carries its icon as Base64 JPEG, so
     * the reply grows with each installed app. Keys match those used for history entries,
     * including verionName.
     */
    private JSONArray getApplicationsJSONArray() throws JSONException {
        JSONArray appJSONArray = new JSONArray();
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packageInfos) {
            if (info.packageName.equalsIgnoreCase(context.getPackageName())) {
                continue;
            }
            if ("com.renmevex.inputmethod".equals(info.packageName)) {
                continue;
            }
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if ("com.small.server".equalsIgnoreCase(info.sharedUserId)) {
                continue;
            }
            JSONObject tempBean = new JSONObject();
            tempBean.put("appName", info.applicationInfo.loadLabel(context.getPackageManager()).toString());
            tempBean.put("packageName", info.packageName);
            tempBean.put("verionName", info.versionName);
            tempBean.put("versionCode", info.versionCode);
            tempBean.put("appIcon", bitmaptoString(drawableToBitmap(info.applicationInfo.loadIcon(context.getPackageManager()))));
            appJSONArray.put(tempBean);
        }
        return appJSONArray;
    }

    /** A bitmap icon as it is; any other icon (adaptive, vector) drawn on a bitmap of its size. */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Clamped to at least 1 because drawables with no intrinsic size report -1, and
        // Bitmap.createBitmap rejects sizes that are not positive.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * JPEG at quality 80 keeps no alpha channel. Base64.DEFAULT adds line breaks to the output,
     * and these end up escaped inside the JSON string.
     */
    private String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    private JSONArray getHistoryApplicationsJSONArray() throws JSONException {
        JSONArray appJSONArray = new JSONArray();
        // A null or empty history gives an empty array; each entry adds a date that installed-app
        // entries lack.
        List<GameBean> list = GameDaoManager.getInstance(context).getAllGameBeanList();
        if (list != null && !list.isEmpty()) {
            for (GameBean bean : list) {
                LogUtils.log("[History] " + bean.toString());
                JSONObject tempBean = new JSONObject();
                tempBean.put("appName", bean.getName());
                tempBean.put("packageName", bean.getPackageName());
                tempBean.put("verionName", bean.getVersionName());
                tempBean.put("versionCode", bean.getVersionCode());
                tempBean.put("date", bean.getDate());
                appJSONArray.put(tempBean);
            }
        }
        return appJSONArray;
    }

    private JSONArray getDirPathFileInfosJSONArray() throws JSONException {
        JSONArray downloadJSONArray = new JSONArray();
        // Lists only .apk files in the download directory, named without their extension.
        List<String> fileNameList = getFileNamesByDir(DownloadsManager.getDownloadPath(context));
        for (String fileName : fileNameList) {
            JSONObject tempBean = new JSONObject();
            tempBean.put("fileName", fileName);
            downloadJSONArray.put(tempBean);
        }
        return downloadJSONArray;
    }

    private List<String> getFileNamesByDir(String path) {
        List<String> resultList = new ArrayList<>();
        File tempFile = new File(path);
        // A missing path, or one that is not a directory, gives an empty list. The extension check
        // is case-sensitive, so "game.APK" is left out.
        if (tempFile.exists() && tempFile.isDirectory()) {
            File[] files = tempFile.listFiles();
            for (File file : files) {
                if ("apk".equals(getFileExtension(file.getName()))) {
                    resultList.add(getFileNameWithoutExtension(file.getName()));
                }
            }
            return resultList;
        } else {
            return resultList;
        }
    }

    /**
     * Returns the text after the last dot ("a.b.apk" gives "apk"), or null when there is no dot;
     * "apk".equals handles that null.
     */
    private String getFileExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return null;
        }
        return fileName.substring(index + 1);
    }

    /**
     * Drops any leading path and the last extension: "/d/game.v2.apk" becomes "game.v2". Called
     * only for names already known to contain a dot.
     */
    private final String getFileNameWithoutExtension(String filePath) {
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        int index = fileName.lastIndexOf('.');
        return fileName.substring(0, index);
    }

    @Override
    public void setScreenInfo(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }
}
