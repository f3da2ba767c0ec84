/*
 * Shows a toast in one of two ways: at once on the calling thread, or queued through HandlerUtils
 * onto a handler's thread so background code can use it.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 功能描述：Toast 工具
 */
public class ToastUtils {

    /**
     * Shows a short toast at once; must be called on a thread that can show a Toast.
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast on the handler's thread, so it can be called from any thread.
     */
    public static void postToast(Handler handler, final Context context, final String text, final int duration) {
        HandlerUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                // duration goes straight to Toast, so callers pass Toast.LENGTH_SHORT or
                // Toast.LENGTH_LONG.
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
