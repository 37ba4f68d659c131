package com.renmevex.data.utils;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtils {

    private static final String ETH0_FILE_PATH = "sys/class/net/eth0/address";
    private static final String WLAN_FILE_PATH = "sys/class/net/wlan0/address";

    /**
     * 获取mac地址
     * 优先取eth0网络的mac地址，如果没有取到，在取wlan0网络的mac地址
     *
     * @return mac地址
     */
    public static String getMacAddress() {
        String resultMacAddress = getMacAddressForFilePath(ETH0_FILE_PATH);
        // An all-zero address is treated as missing and falls back to wlan0. If that also fails,
        // the result is "", never null.
        if (resultMacAddress.isEmpty() || "00:00:00:00:00:00".equals(resultMacAddress)) {
            resultMacAddress = getMacAddressForFilePath(WLAN_FILE_PATH);
        }
        return resultMacAddress;
    }

    private static String getMacAddressForFilePath(String argFilePath) {
        String mac = "";
        try {
            // A missing file or a read error yields "" instead of an exception.
            FileReader fileReader = new FileReader(new File(argFilePath));
            char[] buf = new char[1024];
            // A single read of up to 1024 chars covers a MAC line, which is 17 characters plus a
            // newline.
            fileReader.read(buf);
            fileReader.close();
            // drop the unused zero-filled buffer tail and the trailing newline
            mac = new String(buf).trim();
        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {

        }

        Log.i("MAC Address", "mac = " + mac.trim());
        return mac;
    }
}
