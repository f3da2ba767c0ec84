/*
 * Supplies a fixed folder name only. It builds no path and creates no directory.
 */
package com.garnorio.ccpay.utils.screenshot;

/**
 * 功能描述：截图保存目录
 */
public class ScreenshotDirectory {

    // The name of the folder that screenshots are saved in, as shown to the user.
    private static final String DIRECTORY_NAME = "Screenshots";

    public static String getDirectoryName() {
        return DIRECTORY_NAME;
    }
}
