/*
 * Arms a one-shot wake-up alarm that broadcasts a package-specific action to DfgaAlarmReceiver
 * after the interval stored in PreferencesManager. A persisted flag keeps a second call from
 * arming another alarm until the receiver clears it.
 */
package com.tortatix.dfga.sdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * function: 通过Alarm定时触发事件上传
 */
public final class AlarmScheduler {

    private final static AlarmScheduler INSTANCE = new AlarmScheduler();

    /**
     * Suffixed with the package name on both the sending and the receiving side; the two strings
     * must match for the receiver to act.
     */
    public static String ACTION_PREFIX = "intent_action_alarm_";
    private AlarmManager alarmManager;
    private static Context context;

    private AlarmScheduler() {
    }

    /**
     * {@link AlarmScheduler}的单例方法
     */
    public static AlarmScheduler getInstance(Context context) {
        // The static context is overwritten on every call; scheduleAlarm reads whichever one was
        // set last.
        AlarmScheduler.context = context.getApplicationContext();
        return INSTANCE;
    }

    /**
     * 启动Alarm
     */
    public final void scheduleAlarm() {
        /**
         * 如果Alarm没有开启，则启用，否则,不做操作
         */
        PreferencesManager mPreferenceManager = PreferencesManager.getInstance(context);
        if (!mPreferenceManager.isAlarmActive()) {
            mPreferenceManager.setAlarmActive(true);
            /**获取系统Alarm管理器*/
            if (null == alarmManager) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            /**由DfgaAlarmReceiver接收的广播*/
            Intent intent = new Intent(ACTION_PREFIX + context.getPackageName());
            // The same action and request code 0 give the same PendingIntent each time; the stored
            // interval is in seconds, so 60 makes the alarm fire 60000 ms after now.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            /**间隔时间以秒为单位*/
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mPreferenceManager.getIntervalTime() * 1000, pendingIntent);
        }
    }
}
