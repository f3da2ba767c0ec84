/*
 * Tests the screenshot capturer on a red content view using native graphics. With a mounted card,
 * a capture plays the shutter sound and saves one JPEG named by the file helper. It also sends a
 * media-scan broadcast and shows a toast and notification naming the folder. An unreadable temp
 * file produces nothing, and an unmounted card produces only the no-card toast.
 */
package com.garnorio.ccpay.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.utils.screenshot.ScreenshotDirectory;
import com.garnorio.ccpay.utils.screenshot.ScreenshotFileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotCapturerTest {

    private Activity activity;
    private File dir;
    private ScreenshotCapturer capturer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        content.setBackgroundColor(Color.RED);
        activity.setContentView(content);
        // Runs the pending layout pass so the view has a size and colour to capture.
        shadowOf(Looper.getMainLooper()).idle();
        // The capture folder sits in the app cache under the folder name the app uses, so that
        // name appears in the success text.
        dir = new File(activity.getCacheDir(), ScreenshotDirectory.getDirectoryName());
        capturer = ScreenshotCapturer.create(activity, new Handler(Looper.getMainLooper()), dir.getPath());
        assertNotNull(capturer);
    }

    @Test
    public void takeScreenshotPlaysShutterSavesJpegAndNotifies() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Names taken just before and just after the capture bracket the file's name, because the
        // clock may move on during capture.
        String before = ScreenshotFileHelper.createFileName();
        capturer.takeScreenshot();
        // Idles the main looper every 20 ms, at most 500 times (about ten seconds), until the
        // success toast shows.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String after = ScreenshotFileHelper.createFileName();
        assertTrue(shadowOf(capturer.mSoundPool).wasResourcePlayed(R.raw.lion_camera_click));

        String[] names = dir.list();
        assertEquals(1, names.length);
        assertTrue(names[0].equals(before + ".jpg") || names[0].equals(after + ".jpg"));
        File shot = new File(dir, names[0]);
        Bitmap bitmap = BitmapFactory.decodeFile(shot.getPath());
        // The width must match the display, which shows that the full screen width was captured.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, bitmap.getWidth());
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The centre pixel must be close to pure red, allowing for JPEG loss.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        // The .tmp.jpg temp file must be gone after a successful save.
        assertFalse(new File(dir, ".tmp.jpg").exists());

        // The first broadcast asks the media scanner to index the new file's URI.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shot), scan.getData());

        String tip = activity.getString(R.string.lion_toast_screenshot_success_and_save,
                ScreenshotDirectory.getDirectoryName());
        // Confirms the tip really names the folder before comparing it with the toast.
        assertTrue(tip.contains(dir.getName()));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        List<Notification> posted = shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The title and the text of the single notification both carry the same tip.
        assertEquals(tip, posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(tip, posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void undecodableTempFileShowsNoSuccess() throws Exception {
        dir.mkdirs();
        // Three bytes that no image decoder reads leave saveScreenshot with nothing usable to
        // save.
        Files.write(new File(dir, ".tmp.jpg").toPath(), new byte[]{1, 2, 3});
        capturer.saveScreenshot();
        shadowOf(Looper.getMainLooper()).idle();

        // A failed decode must send no scan broadcast, toast or notification.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void takeScreenshotWithoutSdCardOnlyToasts() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        capturer.takeScreenshot();

        assertTrue(ShadowToast.showedToast(activity.getString(R.string.lion_toast_sd_card_unable)));
        assertEquals(1, ShadowToast.shownToastCount());
        // With the card missing, the folder is never created and no sound plays.
        assertFalse(dir.exists());
        assertFalse(shadowOf(capturer.mSoundPool).wasResourcePlayed(R.raw.lion_camera_click));
        assertTrue(shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
