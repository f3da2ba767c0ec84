/*
 * Broadcast receiver that turns an alarm broadcast from LocalNotificationManager into a system
 * notification. Its extras supply the title, text, icon, notification id and the activity class
 * that a tap opens. A broadcast without a class name or icon is ignored.
 */
package com.dorrolin.fantasy.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {
	/**
	 * One fixed channel id is shared by every notification posted here.
	 */
	private static final String CHANNEL_ID = "local_notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		String classname = intent.getStringExtra("classname");
		String appName = intent.getStringExtra("appname");
		String contentText = intent.getStringExtra("content");
		int index = intent.getIntExtra("index",0);
		int iconid = intent.getIntExtra("iconid",0);
		// 0 is the default when the iconid extra is missing, so a missing icon or class name shows
		// nothing.
		if(classname == null || classname.equals("") || iconid == 0) {
			return;
		}
		try {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			try {
				Intent pintent = new Intent();
				// The tap opens a class inside this app's own package, named by the extra.
				pintent.setClassName(context.getPackageName(), classname);
				
				// index is the request code, so each alarm id gets its own PendingIntent, and
				// FLAG_CANCEL_CURRENT replaces an earlier one that has the same id.
				PendingIntent contentIntent = PendingIntent.getActivity(context, index, pintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				
				// From API 26 on, a notification without a channel is not shown.
				Notification.Builder builder;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// Runs on every broadcast with the same id; appName becomes the channel's
					// visible name.
					nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
					builder = new Notification.Builder(context, CHANNEL_ID);
				} else {
					builder = new Notification.Builder(context);
				}
				Notification notification = builder
						.setSmallIcon(iconid)
						.setDefaults(Notification.DEFAULT_ALL)
						.setTicker(appName)
						.setAutoCancel(true)
						.setContentTitle(appName)
						.setContentText(contentText)
						.setContentIntent(contentIntent)
						.build();
				
				// Using index as the notification id means a later alarm with the same id replaces
				// the shown notification instead of adding another.
				nm.notify(index, notification);
			}
			catch (Exception err) {
				
				err.printStackTrace();
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
