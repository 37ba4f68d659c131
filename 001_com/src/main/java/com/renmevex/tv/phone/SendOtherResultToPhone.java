/*
 * Builds short pipe-delimited text commands, each starting with a numeric type code, and sends
 * them over TCP to port 5057 on phones through SendDataManager. Methods taking an ip send to that
 * address. Methods taking a Context first ask DeviceManager whether a device is connected, then
 * target either the current device or every device in its list. The boolean variants report only
 * whether a send was attempted, not whether a phone received it.
 */
package com.renmevex.tv.phone;

import android.content.Context;

import com.renmevex.sdk.device.DeviceInfo;
import com.renmevex.sdk.device.impl.DeviceManager;
import com.renmevex.sdk.socket.SendDataManager;

import java.util.List;

/**
 * 其他手机回馈处理
 */
public class SendOtherResultToPhone {

    /**
     * Type codes go in the first field of every message; the values skip numbers, and the other
     * sender classes use 0, 2 and 3, so check all of them before adding a code.
     */
    private static final int TYPE_APPLICATION_LIST = 1;
    private static final int TYPE_GAME_OPEN = 4;
    private static final int TYPE_DELETE_FILE_RESULT	= 8;
    private static final int TYPE_OPEN_INPUT			= 5;
    private static final int TYPE_GAME_CLOSE            = 6;

    private static final int TYPE_GYROSCOPE             = 11;
    private static final int TYPE_GAMESCENE             = 15;

    private static final int TYPE_CLEAN             = 16;
    private static final int TYPE_CLEAN_RESULT             = 17;

    /**
     * 发送APP列表到手机端
     */

    public static void sendApplicationListToPhone(String ip, String sendToPhoneString) {
        // Nothing is sent when the ip or the list text is null or empty; the list text is appended
        // as is, so any pipes inside it become extra fields.
        if(ip != null && !ip.isEmpty() && sendToPhoneString != null && !sendToPhoneString.isEmpty()) {
            SendDataManager.getInstance().sendTCPMessage((TYPE_APPLICATION_LIST + "|" + sendToPhoneString).getBytes(), ip, 5057);
        }
    }

    /**
     * 删除文件回执
     */
    public static void sendDeleteResultSuccessToPhone(String ip, String packageName){
        if(ip != null && !ip.isEmpty() && packageName != null && !packageName.isEmpty()) {
            //删除apk成功
            SendDataManager.getInstance().sendTCPMessage((TYPE_DELETE_FILE_RESULT + "|" + "1" + "|" + packageName).getBytes(), ip, 5057);
        }
    }

    public static void sendDeleteResultFailureToPhone(String ip, String packageName){
        if(ip != null && !ip.isEmpty() && packageName != null && !packageName.isEmpty()) {
            //删除apk失败
            SendDataManager.getInstance().sendTCPMessage((TYPE_DELETE_FILE_RESULT + "|" + "-1" + "|" + packageName).getBytes(), ip, 5057);
        }

    }

    /**
     * Targets only the current device; when nothing is connected the call does nothing.
     */
    public static void sendOpenInputActivityToPhone(Context argContext){
        if(DeviceManager.getInstance(argContext).isConnected()){
            String ip = DeviceManager.getInstance(argContext).getCurDeviceInfo().getIpAddress();
            SendDataManager.getInstance().sendTCPMessage((TYPE_OPEN_INPUT + "|" + "1").getBytes(), ip, 5057);
        }
    }

    /**
     * Unlike the Context overload, this makes no connected or ip check and hands ip to
     * SendDataManager as given.
     */
    public static void sendOpenInputActivityToPhone(String ip){
        SendDataManager.getInstance().sendTCPMessage((TYPE_OPEN_INPUT + "|" + "1").getBytes(), ip, 5057);
    }

    /**
     * Sends the same "4|package" message once per entry in DeviceManager's list; an empty or null
     * package name, or no connection, sends nothing.
     */
    public static void sendGameopenToAllPhone(Context context, String argPackageName){
        if(argPackageName != null && !argPackageName.isEmpty() && DeviceManager.getInstance(context).isConnected()) {
            List<DeviceInfo> list = DeviceManager.getInstance(context).getDeviceInfoList();
            for (DeviceInfo tempBean : list){
                SendDataManager.getInstance().sendTCPMessage((TYPE_GAME_OPEN + "|" + argPackageName).getBytes(), tempBean.getIpAddress(), 5057);
            }
        }
    }

    public static void sendGameopenToPhone(String ip, String argPackageName){
        if (ip != null && !ip.isEmpty() && argPackageName != null && !argPackageName.isEmpty()) {
            SendDataManager.getInstance().sendTCPMessage((TYPE_GAME_OPEN + "|" + argPackageName).getBytes(), ip, 5057);
        }
    }

    public static void sendGameopenToPhone(Context argContext, String argPackageName){
        if(argPackageName != null && !argPackageName.isEmpty() && DeviceManager.getInstance(argContext).isConnected()) {
            SendDataManager.getInstance().sendTCPMessage((TYPE_GAME_OPEN + "|" + argPackageName).getBytes(), DeviceManager.getInstance(argContext).getCurDeviceInfo().getIpAddress(), 5057);
        }
    }

    /**
     * Same shape as the game-open broadcast but with type 6, so open and close messages differ
     * only in the first field.
     */
    public static void sendGameCloseToAllPhone(Context context, String argPackageName){
        if(argPackageName != null && !argPackageName.isEmpty() && DeviceManager.getInstance(context).isConnected()) {
            List<DeviceInfo> list = DeviceManager.getInstance(context).getDeviceInfoList();
            for (DeviceInfo tempBean : list){
                SendDataManager.getInstance().sendTCPMessage((TYPE_GAME_CLOSE + "|" + argPackageName).getBytes(), tempBean.getIpAddress(), 5057);
            }
        }
    }

    public static void sendGameCloseToPhone(String ip, String argPackageName){
        if (ip != null && !ip.isEmpty() && argPackageName != null && !argPackageName.isEmpty()) {
            SendDataManager.getInstance().sendTCPMessage((TYPE_GAME_CLOSE + "|" + argPackageName).getBytes(), ip, 5057);
        }
    }

    public static void sendGameCloseToPhone(Context argContext, String argPackageName){
        if(argPackageName != null && !argPackageName.isEmpty() && DeviceManager.getInstance(argContext).isConnected()) {
            SendDataManager.getInstance().sendTCPMessage((TYPE_GAME_CLOSE + "|" + argPackageName).getBytes(), DeviceManager.getInstance(argContext).getCurDeviceInfo().getIpAddress(), 5057);
        }
    }

    /**
     * Returns true when a device was connected and the message was handed to SendDataManager; the
     * package name is not checked, so a null becomes the text "null".
     */
    public static boolean sendGameSceneValueToPhone(Context argContext, int argValue, String argPackageName){
        boolean isSend = false;
        if(DeviceManager.getInstance(argContext).isConnected()){
            String ip = DeviceManager.getInstance(argContext).getCurDeviceInfo().getIpAddress();
            SendDataManager.getInstance().sendTCPMessage((TYPE_GAMESCENE + "|" + argValue + "|" + argPackageName).getBytes(), ip, 5057);
            isSend = true;
        }
        return isSend;
    }

    /**
     * Sends "11|value" to the current device and, like the other boolean senders, returns false
     * only when nothing is connected.
     */
    public static boolean sendGyroCalibrationToPhone(Context argContext, int argValue){
        boolean isSend = false;
        if(DeviceManager.getInstance(argContext).isConnected()){
            String ip = DeviceManager.getInstance(argContext).getCurDeviceInfo().getIpAddress();
            SendDataManager.getInstance().sendTCPMessage((TYPE_GYROSCOPE + "|" + argValue).getBytes(), ip, 5057);
            isSend = true;
        }
        return isSend;
    }

    public static boolean sendCleanStatusToPhone(Context argContext, int argStatusValue){
        boolean isSend = false;
        if(DeviceManager.getInstance(argContext).isConnected()){
            String ip = DeviceManager.getInstance(argContext).getCurDeviceInfo().getIpAddress();
            SendDataManager.getInstance().sendTCPMessage((TYPE_CLEAN + "|" + argStatusValue).getBytes(), ip, 5057);
            isSend = true;
        }
        return isSend;
    }

    public static boolean sendCleanResultValueToPhone(Context argContext, int argValue, String argData){
        boolean isSend = false;
        if(DeviceManager.getInstance(argContext).isConnected()){
            String ip = DeviceManager.getInstance(argContext).getCurDeviceInfo().getIpAddress();
            // argData is appended without escaping, e.g. value 2 with data "a|b" gives "17|2|a|b",
            // four fields instead of three.
            SendDataManager.getInstance().sendTCPMessage((TYPE_CLEAN_RESULT + "|" + argValue + "|" + argData).getBytes(), ip, 5057);
            isSend = true;
        }
        return isSend;
    }
}
