package com.renmevex.data.utils;

public class LogUtil {

    public static final String DEBUG_TAG = "RenmevexData";

    /**
     * With an empty body, every LogUtil.d call does nothing.
     */
    public static void d(String log) {

    }
}
