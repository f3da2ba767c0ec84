/*
 * Takes a screenshot of the app's own window from a background thread. It allocates a bitmap of
 * the given size, posts a draw of the decor view to the UI handler, and blocks on a latch until
 * that draw has run. It then plays the shutter sound, writes the bitmap as a JPEG to the temp file
 * and calls saveScreenshot. mContext must be an Activity. The method must not run on the UI
 * thread, or it would wait for a draw queued behind itself.
 */
package com.garnorio.ccpay.screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;

import com.garnorio.ccpay.utils.HandlerUtils;
import com.garnorio.ccpay.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * 功能描述：API 21 及以上的截图：把当前窗口画到 Bitmap 上
 */
public class LollipopScreenshotCapturer extends ScreenshotCapturer {

    public LollipopScreenshotCapturer(Context context, Handler uiHandler, String screenshotDir) {
        super(context, uiHandler, screenshotDir);
    }

    /**
     * Called on the capture thread: the window is drawn on the UI thread, the shutter sounds, then
     * the image is written as JPEG to the temp file here, and saved.
     */
    @Override
    public void captureScreen(int width, int height, int densityDpi) {
        // ARGB_8888 uses four bytes per pixel; for example, 1080 by 1920 takes about 8.3 MB.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(densityDpi);
        final CountDownLatch drawn = new CountDownLatch(1);
        HandlerUtils.post(mUiHandler, new Runnable() {
            @Override
            public void run() {
                try {
                    ((Activity) mContext).getWindow().getDecorView().draw(new Canvas(bitmap));
                } finally {
                    // Counted down in finally, so the waiting thread is released even if the draw
                    // throws.
                    drawn.countDown();
                }
            }
        });
        try {
            drawn.await();
        } catch (InterruptedException e) {
            // An interrupt abandons the capture, with no sound and no file.
            return;
        }
        playShutterSound();

        // The result of mkdirs is ignored; a directory that can't be made shows up as the
        // IOException below.
        new File(mSaveDir).mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getTempFilePath());
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // Without a temp file saveScreenshot would wait ten seconds for nothing.
            LogUtils.log("Logger", "captureScreen failed: " + e);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after the JPEG has been fully written and its stream closed.
        saveScreenshot();
    }
}
