/*
 * Exposes an AIDL binder through which a remote client asks this app to download, install,
 * uninstall or open packages, reads stored identifiers, and pushes TCP messages to the connected
 * phone. Download, install and uninstall are first checked with
 * ManipulationCallbackListenerimpl.isFree. Accepted requests are packed into a Message for
 * mHandler, so the binder call returns at once and the work runs later on the handler's thread.
 * Progress comes back through PackageCallbackImpl and DownloadCallbackImpl, which forward status
 * to the single static IRenmevexCallback stored by registerCallback. A client should register
 * before issuing operations, because events raised while no callback is held are dropped.
 */
package com.renmevex.tv.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.sdk.download.DownloadsManager;
import com.renmevex.sdk.download.IDownloadCallbackListener;
import com.renmevex.sdk.installer.IPackageCallbackListener;
import com.renmevex.sdk.socket.SendDataManager;
import com.renmevex.tv.R;
import com.renmevex.tv.impl.ManipulationCallbackListenerimpl;
import com.renmevex.tv.impl.MonitorCallbackListenerimpl;
import com.renmevex.tv.utils.PackageUtils;
import com.renmevex.tv.utils.SystemUtils;

import org.json.JSONException;

public class RenmevexBinderImpl extends IRenmevexBinder.Stub {

    /**
     * Static, so it is shared by every instance of this binder and by getCallbackListener. There
     * is one slot, so a later registration replaces the earlier one.
     */
    private static IRenmevexCallback renmevexCallback;
    private Context context;
    /**
     * Message codes for mHandler; each must stay distinct and match a case in handleMessage, or
     * the message gets no action.
     */
    private static final int WHAT_INSTALL = 0;

    private static final int WHAT_UNINSTALL = 1;

    private static final int WHAT_OPEN = 2;

    private static final int WHAT_DOWNLOAD = 5;

    /**
     * The context is used on every call for preferences, string resources, the device manager and
     * the package and download helpers.
     */
    public RenmevexBinderImpl(Context argContext) {
        this.context = argContext;
    }

    /**
     * Gives other classes the registered client; returns null while none is registered.
     */
    public static IRenmevexCallback getCallbackListener() {
        return renmevexCallback;
    }

    public static boolean isRegister() {
        return renmevexCallback != null;
    }

    @Override
    public boolean registerCallback(IRenmevexCallback argCallbackListener) throws RemoteException {
        // Overwrites any previous callback and always reports success.
        renmevexCallback = argCallbackListener;
        return true;
    }

    @Override
    public boolean unregisterCallback(IRenmevexCallback argCallbackListener) throws RemoteException {
        // Clears the stored callback whatever listener is passed; afterwards every null check in
        // the callback classes skips delivery.
        renmevexCallback = null;
        return true;
    }

    @Override
    public boolean download(String argPackageName, String argUrl) throws RemoteException {
        // Returns false only when isFree refuses. True means the download was queued, not
        // finished; the outcome arrives later through downloadCallback.
        boolean tempFlag = true;
        boolean isFree = ManipulationCallbackListenerimpl.isFree(argPackageName, 1);
        if (isFree) {
            /*Download parameters structure "URL + Separator + PackageName"
            *Parsing separator "|".
            * */
            String tempString = argUrl + "|" + argPackageName;
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_DOWNLOAD, tempString));
        } else {
            tempFlag = false;
        }
        return tempFlag;
    }

    @Override
    public boolean install(String argFilePath, String argPackageName) throws RemoteException {
        boolean tempFlag = false;
        // The flag is set only after the message is queued, so the result is true exactly when
        // isFree accepts.
        boolean isFree = ManipulationCallbackListenerimpl.isFree(argPackageName, 2);
        if (isFree) {
            // The package name comes first here, the reverse of download's order. The WHAT_INSTALL
            // case reads index 0 as package and 1 as path, so both sides must change together.
            String tempString = argPackageName + "|" + argFilePath;
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_INSTALL, tempString));
            tempFlag = true;
        }
        return tempFlag;
    }

    @Override
    public boolean uninstall(String argPackageName) throws RemoteException {
        boolean tempFlag = true;
        boolean isFree = ManipulationCallbackListenerimpl.isFree(argPackageName, 3);
        if (isFree) {
            // The bare package name is the payload, so no splitting is needed in the handler.
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_UNINSTALL, argPackageName));
        } else {
            tempFlag = false;
        }
        return tempFlag;
    }

    @Override
    public boolean openApplication(String argPackageName) throws RemoteException {
        // Not checked with isFree and always returns true. The open happens later on the handler
        // thread, and its JSONException is only printed.
        mHandler.sendMessage(mHandler.obtainMessage(WHAT_OPEN, argPackageName));
        return true;
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return DeviceManager.getInstance(context).isConnected();
    }

    @Override
    public String getKey() throws RemoteException {
        return PreferencesUtils.getString(context, "Manufacturer");
    }

    @Override
    public String getChanneclId() throws RemoteException {
        return PreferencesUtils.getString(context, "ChannelId");
    }

    @Override
    public String getMacId() throws RemoteException {
        return SystemUtils.getLocalMacAddress(context);
    }

    @Override
    public boolean gameSendMessageToPhone(String msg, int pushtype) throws RemoteException {
        boolean flag = false;
        // Sends only while a phone is connected; otherwise nothing is sent and false is returned.
        // msg.getBytes() uses the platform default charset, and a null msg throws.
        if (DeviceManager.getInstance(context).isConnected()) {
            String tempIpAddress = DeviceManager.getInstance(context).getCurDeviceInfo().getIpAddress();
            // pushtype is passed through unchanged as the third argument of sendTCPMessage.
            SendDataManager.getInstance().sendTCPMessage(msg.getBytes(), tempIpAddress, pushtype);
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean gameSendPayMessageToPhone(String msg, int pushtype) throws RemoteException {
        // Same steps as gameSendMessageToPhone: send only when connected, then report true.
        boolean flag = false;
        if (DeviceManager.getInstance(context).isConnected()) {
            String tempIpAddress = DeviceManager.getInstance(context).getCurDeviceInfo().getIpAddress();
            SendDataManager.getInstance().sendTCPMessage(msg.getBytes(), tempIpAddress, pushtype);
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean sendScenesValueToServer(String sessionid, int value) throws RemoteException {
        boolean tempFlag = false;
        if (DeviceManager.getInstance(context).isConnected()) {
            String tempIpAddress = DeviceManager.getInstance(context).getCurDeviceInfo().getIpAddress();
            // The payload is "15|", then value, then "|", then sessionid; for example value 3 and
            // session abc give "15|3|abc". The third argument is the fixed 5057, not a
            // caller-supplied type.
            SendDataManager.getInstance().sendTCPMessage(("15|" + value + "|" + sessionid).getBytes(), tempIpAddress, 5057);
            tempFlag = true;
        }
        return tempFlag;
    }

    @Override
    public String getUserOpenId() throws RemoteException {
        // Falls back to an empty string when no open id has been stored.
        return PreferencesUtils.getString(context, "userOpenId", "");
    }


    /**
     * Maps an install failure code to a localized string resource. Codes with no case, such as
     * -106 or any positive value, return an empty string.
     */
    private String getInstallErrorMessage(int code_FAILURE) {
        String error = "";
        switch (code_FAILURE) {
            case -1000000:
                error = context.getString(R.string.INSTALL_FAILED_OTHER);
                break;
            case -1:
                error = context.getString(R.string.INSTALL_FAILED_ALREADY_EXISTS);
                break;
            case -2:
                error = context.getString(R.string.INSTALL_FAILED_INVALID_APK);
                break;
            case -3:
                error = context.getString(R.string.INSTALL_FAILED_INVALID_URI);
                break;
            case -4:
                error = context.getString(R.string.INSTALL_FAILED_INSUFFICIENT_STORAGE);
                break;
            case -5:
                error = context.getString(R.string.INSTALL_FAILED_DUPLICATE_PACKAGE);
                break;
            case -6:
                error = context.getString(R.string.INSTALL_FAILED_NO_SHARED_USER);
                break;
            case -7:
                error = context.getString(R.string.INSTALL_FAILED_UPDATE_INCOMPATIBLE);
                break;
            case -8:
                error = context.getString(R.string.INSTALL_FAILED_SHARED_USER_INCOMPATIBLE);
                break;
            case -9:
                error = context.getString(R.string.INSTALL_FAILED_MISSING_SHARED_LIBRARY);
                break;
            case -10:
                error = context.getString(R.string.INSTALL_FAILED_REPLACE_COULDNT_DELETE);
                break;
            case -11:
                error = context.getString(R.string.INSTALL_FAILED_DEXOPT);
                break;
            case -12:
                error = context.getString(R.string.INSTALL_FAILED_OLDER_SDK);
                break;
            case -13:
                error = context.getString(R.string.INSTALL_FAILED_CONFLICTING_PROVIDER);
                break;
            case -14:
                error = context.getString(R.string.INSTALL_FAILED_NEWER_SDK);
                break;
            case -15:
                error = context.getString(R.string.INSTALL_FAILED_TEST_ONLY);
                break;
            case -16:
                error = context.getString(R.string.INSTALL_FAILED_CPU_ABI_INCOMPATIBLE);
                break;
            case -17:
                error = context.getString(R.string.INSTALL_FAILED_MISSING_FEATURE);
                break;
            case -18:
                error = context.getString(R.string.INSTALL_FAILED_CONTAINER_ERROR);
                break;
            case -19:
                error = context.getString(R.string.INSTALL_FAILED_INVALID_INSTALL_LOCATION);
                break;
            case -20:
                error = context.getString(R.string.INSTALL_FAILED_MEDIA_UNAVAILABLE);
                break;
            case -21:
                error = context.getString(R.string.INSTALL_FAILED_VERIFICATION_TIMEOUT);
                break;
            case -22:
                error = context.getString(R.string.INSTALL_FAILED_VERIFICATION_FAILURE);
                break;
            case -23:
                error = context.getString(R.string.INSTALL_FAILED_PACKAGE_CHANGED);
                break;
            case -24:
                error = context.getString(R.string.INSTALL_FAILED_UID_CHANGED);
                break;
            case -100:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_NOT_APK);
                break;
            case -101:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_BAD_MANIFEST);
                break;
            case -102:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION);
                break;
            case -103:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_NO_CERTIFICATES);
                break;
            case -104:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES);
                break;
            case -105:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING);
                break;
            case -107:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID);
                break;
            case -108:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_MANIFEST_MALFORMED);
                break;
            case -109:
                error = context.getString(R.string.INSTALL_PARSE_FAILED_MANIFEST_EMPTY);
                break;
            case -110:
                error = context.getString(R.string.INSTALL_FAILED_INTERNAL_ERROR);
                break;
            default:
                break;
        }
        return error;
    }

    /**
     * Unlike the install lookup, unmapped codes fall back to the generic unistall_failure string,
     * so the result is never empty. Codes -1 and -3 share one message.
     */
    private String getUninstallErrorMessage(int code_FAILURE) {
        String error = "";
        switch (code_FAILURE) {
            case -1:
                error = context.getString(R.string.DELETE_FAILED_INTERNAL_ERROR);
                break;
            case -2:
                error = context.getString(R.string.DELETE_FAILED_DEVICE_POLICY_MANAGER);
                break;
            case -3:
                error = context.getString(R.string.DELETE_FAILED_INTERNAL_ERROR);
                break;
            case -4:
                error = context.getString(R.string.DELETE_FAILED_PERMISSION_DENIED);
                break;
            default:
                error = context.getString(R.string.unistall_failure);

        }
        return error;
    }

    /**
     * Built with the no-argument constructor during field initialization, so it binds to the
     * Looper of the thread that constructs this binder, and that thread must have one. Binder
     * calls arrive on binder threads; this handler moves the real work onto that looper thread in
     * arrival order.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Install and download payloads are two fields joined by "|"
                case WHAT_INSTALL:
                    String tempString = (String) msg.obj;
                    // Example: "com.x|/data/a.apk" yields [com.x, /data/a.apk], read as package
                    // then file path.
                    String installMap[] = tempString.split("\\|");
                    PackageUtils.install(context, installMap[0], installMap[1], new PackageCallbackImpl());
                    break;
                case WHAT_UNINSTALL:
                    // A fresh PackageCallbackImpl per request reports progress for that package
                    // only through the shared static callback.
                    PackageUtils.uninstall(context, (String) msg.obj, new PackageCallbackImpl());
                    break;
                case WHAT_OPEN:
                    try {
                        // Only the package name is supplied; the other two arguments are empty
                        // strings.
                        MonitorCallbackListenerimpl.getInstance(context).open("", (String) msg.obj, "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case WHAT_DOWNLOAD:
                    // split at the last "|": a URL may hold "|", a package name may not
                    String downloadMap[] = ((String) msg.obj).split("\\|(?=[^|]*$)");
                    // downloadMap[0] is the URL and downloadMap[1] the package name, matching the
                    // order built in download.
                    DownloadsManager.getInstance(context).startDownload(downloadMap[0], downloadMap[1], new DownloadCallbackImpl());
                    break;
            }
            // Runs after every case, including codes that match no case.
            super.handleMessage(msg);
        }

    };

    /**
     * Turns package events into installCallback or uninstallCallback with state 0 while running, 1
     * on success and -1 on failure. Each method checks the static callback first and only prints a
     * RemoteException, so a failed remote call never reaches the installer.
     */
    class PackageCallbackImpl implements IPackageCallbackListener {

        public void onInstalling(String argPackageName) {
            try {
                if (renmevexCallback != null)
                    renmevexCallback.installCallback(argPackageName, 0, "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onInstallSuccess(String argPackageName) {
            try {
                if (renmevexCallback != null)
                    renmevexCallback.installCallback(argPackageName, 1, "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The installer's errorMsg is not forwarded; the text comes from getInstallErrorMessage
         * and may be empty for an unmapped code.
         */
        public void onInstallFailure(String argPackageName, int errorCode, String errorMsg) {
            try {
                if (renmevexCallback != null)
                    renmevexCallback.installCallback(argPackageName, -1, getInstallErrorMessage(errorCode));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onUninstalling(String argPackageName) {
            try {
                if (renmevexCallback != null)
                    renmevexCallback.uninstallCallback(argPackageName, 0, "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onUninstallSuccess(String argPackageName) {
            try {
                if (renmevexCallback != null)
                    renmevexCallback.uninstallCallback(argPackageName, 1, "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * As with install, errorMsg is replaced by getUninstallErrorMessage, which always yields
         * some text.
         */
        public void onUninstallFailure(String argPackageName, int errorCode, String errorMsg) {

            try {
                if (renmevexCallback != null)
                    renmevexCallback.uninstallCallback(argPackageName, -1, getUninstallErrorMessage(errorCode));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only onStatusChange reaches the client, as downloadCallback with argCode and an empty
     * message. Size, success and failure events send nothing from here.
     */
    class DownloadCallbackImpl implements IDownloadCallbackListener {

        @Override
        public void onStatusChange(String argPackageName, long argDownloadID, int argCode) {
            try {
                if (renmevexCallback != null)
                    renmevexCallback.downloadCallback(argPackageName, argCode, "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDownloadSizeChange(String argPackageName, long argDownloadID, int argOldSize, int argSize, int argProgress) {

        }

        @Override
        public void onDownloadSuccess(String argPackageName, long argDownloadID, String argFilePath) {

        }

        @Override
        public void onDownloadFailure(String argPackageName, long argDownloadID, int argCode, String argMsg) {

        }

    }

}
