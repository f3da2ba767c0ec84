/*
 * Builds and posts the notification for a saved screenshot. On Android 8 and later it first
 * creates the "screenshot" channel, because builders there need a channel id. A tap opens the
 * device's shared image collection in a new task. The small icon is the application's own icon,
 * read from its ApplicationInfo.
 */
package com.garnorio.ccpay.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

/**
 * 功能描述：通知工具
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "screenshot";
    // One id: a newer screenshot notification replaces the previous one.
    private static final int NOTIFICATION_ID = 0x5C5;

    /**
     * Posts a notification with the app's icon; a click opens the pictures and dismisses it.
     *
     * @param title   标题
     * @param subText 副标题（如“点击查看”）
     * @param text    内容
     */
    public static void showNotification(Context context, String title, String subText, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves its importance as the user set it,
            // so this can run on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The viewer opens the whole external images collection, not the saved file.
        Intent view = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on. Request code 0 with
        // the same intent means each call gets the same PendingIntent.
        Notification notification = builder
                .setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(title)
                .setContentTitle(title)
                .setSubText(subText)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, 0, view, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
