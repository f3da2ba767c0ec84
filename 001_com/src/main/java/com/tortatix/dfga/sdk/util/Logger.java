/*
 * Wraps android.util.Log behind one process-wide switch. debug and error are aliases of d and e.
 */
package com.tortatix.dfga.sdk.util;

import android.util.Log;

/**
 * SDK日志：debug和info级别只在调试模式下输出，warn和error总是输出
 */
public final class Logger {

    /**
     * Off until setDebugMode(true) is called; one flag covers every tag.
     */
    private static boolean debugMode = false;

    private Logger() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
