/*
 * Screenshot helpers: a file name built from the current local time, and the default display's
 * rotation converted to degrees.
 */
package com.garnorio.ccpay.utils.screenshot;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：截图文件工具
 */
public class ScreenshotFileHelper {

    /**
     * The file name without extension from the current time, e.g. Screenshot_20240131-235959.
     */
    public static String createFileName() {
        // The name has one-second resolution, so two captures in the same second get the same
        // name. Locale.US keeps the digits ASCII whatever the device language is.
        return "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
    }

    /**
     * The current rotation of the default display in degrees: 0, 90, 180 or 270.
     */
    public static int getRotationDegrees(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // ROTATION_0 and any value not listed both give 0.
            default:
                return 0;
        }
    }
}
