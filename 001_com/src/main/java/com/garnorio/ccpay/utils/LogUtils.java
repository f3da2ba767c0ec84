/*
 * All logging goes out at debug level under the tag the caller gives.
 */
package com.garnorio.ccpay.utils;

import android.util.Log;

/**
 * 功能描述：日志工具
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
