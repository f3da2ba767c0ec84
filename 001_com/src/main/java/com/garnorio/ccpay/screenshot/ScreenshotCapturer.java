/*
 * Base for screen capture with a shutter sound, file saving and user feedback. takeScreenshot
 * checks storage, then starts a background thread that calls the subclass's captureScreen with the
 * display's size and density. saveScreenshot waits for the temp file at getTempFilePath to appear
 * and be non-empty, then decodes it into a rotated JPEG under mSaveDir. It then asks the media
 * scanner to index the file, shows a notification and posts a toast. mSaveDir sets both the temp
 * and the final paths. mUiHandler carries the sound and the toasts onto the main thread.
 */
package com.garnorio.ccpay.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.garnorio.ccpay.utils.HandlerUtils;
import com.garnorio.ccpay.utils.LogUtils;
import com.garnorio.ccpay.utils.NotificationUtils;
import com.garnorio.ccpay.utils.StorageUtils;
import com.garnorio.ccpay.utils.ToastUtils;
import com.garnorio.ccpay.utils.screenshot.ScreenshotDirectory;
import com.garnorio.ccpay.utils.screenshot.ScreenshotFileHelper;
import com.garnorio.ccpay.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能描述：截图功能
 */
public abstract class ScreenshotCapturer {

    /*====================传入的参数===========================*/
    // 主线程的Handler
    protected Handler mUiHandler;
    // 上下文Context
    protected Context mContext;
    // 创建截屏文件的父级文件夹
    protected String mSaveDir;

    /*====================截屏成功后的提示音===========================*/
    protected SoundPool mSoundPool;
    protected int mShutterSoundId;

    /**
     * 构造方法
     *
     * @param context     上下文Context
     * @param uiHandler   主线程的Handler
     * @param screenshotDir 保存截图的文件夹全路径
     */
    public ScreenshotCapturer(Context context, Handler uiHandler, String screenshotDir) {
        mContext = context;
        mUiHandler = uiHandler;
        mSaveDir = screenshotDir;
        // Up to 5 simultaneous streams on the system audio stream; the shutter clip is loaded once
        // here, and its ID is kept for playShutterSound.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
        mShutterSoundId = mSoundPool.load(context, R.raw.lion_camera_click, 1);
    }

    /**
     * 创建对象
     * Create a new ScreenshotCapturer on API 21 and above, null otherwise.
     */
    public static ScreenshotCapturer create(Context context, Handler uiHandler, String screenshotDir) {
        // Below API 21 there is no implementation, so callers must handle a null result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new LollipopScreenshotCapturer(context, uiHandler, screenshotDir);
        } else {
            return null;
        }
    }

    /**
     * 播放快门声
     */
    public void playShutterSound() {
        HandlerUtils.post(mUiHandler, new Runnable() {
            @Override
            public void run() {
                // Full volume on both channels, no looping and normal rate, posted through the UI
                // handler so that any thread can trigger it.
                mSoundPool.play(mShutterSoundId, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * Capture and save the screen image asynchronously.
     */
    public void takeScreenshot() {
        LogUtils.log("Logger", "doScreenshot----------------------");
        // Without an SD card nothing is captured, and the failure toast is shown directly on the
        // calling thread.
        if (StorageUtils.isSdCardAvailable()) {
            // Capture runs off the calling thread; the full display metrics, e.g. 1080x1920 at 420
            // dpi, go straight to captureScreen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (null != mContext) {
                        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                        captureScreen(dm.widthPixels, dm.heightPixels, dm.densityDpi);
                    }
                }
            }).start();
        } else {
            ToastUtils.showToast(mContext, mContext.getString(R.string.lion_toast_sd_card_unable));
        }
    }

    /**
     * 截屏
     */
    public abstract void captureScreen(int width, int height, int densityDpi);

    /**
     * Save the screen image
     */
    void saveScreenshot() {
        // The rotation is read before waiting for the temp file, so it reflects the orientation
        // when saving starts.
        String screenshotPath = getScreenshotPath(ScreenshotFileHelper.createFileName());
        int degrees = ScreenshotFileHelper.getRotationDegrees(mContext);
        String tmpFilePath = getTempFilePath();
        // 等待临时截图文件写入完成
        long deadline = System.currentTimeMillis() + 10000L;
        // A zero-length file counts as missing, so a file that is still being written keeps the
        // loop waiting.
        while (isFileMissing(tmpFilePath)) {
            // Polls every 500 ms; after ten seconds, or at an interrupt, nothing is saved.
            if (System.currentTimeMillis() > deadline) {
                return;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                return;
            }
        }
        // The temp file is removed inside, but only if it decodes, so a later capture overwrites
        // it. Without a written screenshot there is no scan and no success message.
        if (!rotateAndCompress(tmpFilePath, screenshotPath, degrees)) {
            return;
        }

        // 发送广播
        mContext.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                , Uri.fromFile(new File(screenshotPath))
        ));

        final String toastTip = mContext.getString(R.string.lion_toast_screenshot_success_and_save, ScreenshotDirectory.getDirectoryName());
        // 写：Notify 点击查看通知
        NotificationUtils.showNotification(mContext, toastTip, mContext.getString(R.string.lion_text_click_view), toastTip);
        // 显示Toast
        ToastUtils.postToast(mUiHandler, mContext, toastTip, Toast.LENGTH_LONG);
    }

    /**
     * Lets subclasses report messages from background threads by posting the toast through the UI
     * handler.
     */
    void showToast(final String tip) {
        ToastUtils.postToast(mUiHandler, mContext, tip, Toast.LENGTH_LONG);
    }

    private boolean isFileMissing(String filename) {
        File file = new File(filename);

        return (!file.exists()) || (file.length() <= 0);
    }

    /**
     * Returns whether the output was written. If decoding fails, no output is written and the
     * input is left in place.
     */
    private static boolean rotateAndCompress(String inpath, String outpath,
                                             int degrees) {
        // The file is decoded before anything is deleted, so an unreadable temp file is kept.
        Bitmap bitmap = BitmapFactory.decodeFile(inpath);
        if (bitmap != null) {
            // The decoded bitmap is in memory, so the temp file can go before the output is
            // written; if writing then fails, neither file remains.
            new File(inpath).delete();

            Matrix m = new Matrix();
            // API 21 之前需要预先旋转
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                m.preRotate(degrees);
            }
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(outpath);
                // Writes JPEG at quality 80, and the result of compress becomes the method's
                // result.
                return rotated.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e) {
                return false;
            } finally {
                // A failure to close is ignored and does not change the returned value.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return false;
    }

    protected final String getTempFilePath() {
        // One fixed hidden name in the save directory, used again by every capture that shares
        // this directory.
        return mSaveDir + "/.tmp.jpg";
    }

    private final String getScreenshotPath(String screenshotName) {
        // For example, directory dir and name shot1 give dir/shot1.jpg.
        return mSaveDir + "/" + screenshotName + ".jpg";
    }
}
