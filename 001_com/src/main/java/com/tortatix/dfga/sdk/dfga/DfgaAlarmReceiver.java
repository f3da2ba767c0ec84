/*
 * Handles the broadcast fired by AlarmScheduler. It clears the stored alarm-active flag so that a
 * later scheduleAlarm can arm the next alarm, then starts an UploadEventTask unless uploading has
 * been stopped in preferences.
 */
package com.tortatix.dfga.sdk.dfga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.task.UploadEventTask;
import com.tortatix.dfga.sdk.util.Logger;

/**
 * 上报数据Alarm使用接收者接收任务启动
 * function: 当Alarm发送Action时，进行执行相应任务
 *
 */
public class DfgaAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesManager mPreferenceManager = PreferencesManager.getInstance(context);
        /**收到Alarm广播后重置Alarm状态，并发送上传*/
        if (intent.getAction().equals(AlarmScheduler.ACTION_PREFIX + context.getPackageName())) {
            // The flag is cleared even when uploading is stopped, so the next schedule request
            // still arms an alarm.
            mPreferenceManager.setAlarmActive(false);
            Logger.d("DfgaAlarmReceiver", "Alarm Receiver");
            /**未停止上传时执行上传任务*/
            if (!mPreferenceManager.isUploadStopped()) {
                new UploadEventTask(context).execute();
            }
        }
    }
}
