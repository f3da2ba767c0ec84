/*
 * Queues a task on the thread behind a Handler, dropping the boolean that says whether posting
 * succeeded.
 */
package com.garnorio.ccpay.utils;

import android.os.Handler;

/**
 * 功能描述：Handler 工具
 */
public class HandlerUtils {

    /**
     * Runs the task on the handler's thread.
     */
    public static void post(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }
}
