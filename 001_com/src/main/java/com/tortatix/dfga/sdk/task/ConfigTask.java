/*
 * Fetches the SDK's remote configuration on a background thread, then starts follow-up work on the
 * main thread: an event-count check, an optional alarm and a broadcast receiver registration.
 * doInBackground calls Downloader.fetchConfig and copies the interval, piece size and stop flags
 * into PreferencesManager. Two special interval values stop uploads, and one of them also clears
 * stored events. The static needFetchConfig flag is shared by every instance, so once one
 * configuration is parsed, later tasks skip the network call and fall to the cached InitInfo check
 * in onPostExecute.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.LocationApplication;
import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.Result;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.dfga.DfgaAlarmReceiver;
import com.tortatix.dfga.sdk.init.InitInfoCache;
import com.tortatix.dfga.sdk.init.SdkConstants;
import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.net.Downloader;
import com.tortatix.dfga.sdk.util.Logger;

public final class ConfigTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "GetConfigurationTask";

    private Context appContext;

    private DfgaAlarmReceiver alarmReceiver;

    private int taskId;
    private int appId;

    /**
     * 默认必须获取一次配置文件，这里考虑到只初始化一次。多次初始化不再获取配置文件
     */
    private static boolean needFetchConfig = true;
    /**
     * Created fresh for each task, so the hasAction check in setupAlarm only sees actions this
     * same instance added.
     */
    private IntentFilter intentFilter;
    private PreferencesManager preferences;
    private Config config;
    private int channelId;
    /**
     * Set only in doInBackground and read in onPostExecute. It stays false when the fetch is
     * skipped, when the result is null or non-zero, or when an exception is thrown before it is
     * assigned.
     */
    private boolean fetchSucceeded;
    private boolean needAlarm = true;
    private String taskVersion;

    public ConfigTask(Context context, DfgaAlarmReceiver alarmReceiver, int taskId,
                      int appId, int channelId, String taskVersion, boolean needAlarm) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = LocationApplication.getInstance().getApplicationContext();
        }
        this.alarmReceiver = alarmReceiver;
        this.taskId = taskId;
        this.appId = appId;
        this.channelId = channelId;
        this.taskVersion = taskVersion;
        this.intentFilter = new IntentFilter();
        this.preferences = PreferencesManager.getInstance(appContext);
        this.needAlarm = needAlarm;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if (needFetchConfig) {
                Result result = new Downloader(appContext)
                        .fetchConfig(taskId, appId);
                if (null != result && result.getResult() == 0) {
                    config = result.getData();

                    if (null != config) {
                        Logger.debug(TAG, "get configuration : " + config.toString());

                        // Cleared only when the result carried a non-null Config. A zero result
                        // with null data still counts as success below, but the next task will
                        // fetch again.
                        needFetchConfig = false;
                        preferences.setIntervalTime(config.getInterval());
                        // Any interval other than the two special values resumes uploading with
                        // the new piece size. INTERVAL_CLEAR also deletes stored events through
                        // clearEvent, while INTERVAL_STOP only stops uploading and marks the alarm
                        // inactive.
                        if (config.getInterval() != SdkConstants.INTERVAL_CLEAR && config.getInterval() != SdkConstants.INTERVAL_STOP) {
                            preferences.setIntervalTime(config.getInterval());
                            preferences.setUpdatePiece(config.getPieceSize());
                            preferences.setUploadStopped(false);
                        } else {
                            if (config.getInterval() == SdkConstants.INTERVAL_CLEAR) {
                                preferences.setUploadStopped(true);
                                PreferencesManager.getInstance(appContext).setAlarmActive(false);
                                DBManager.getInstance(appContext).clearEvent();
                            } else {
                                preferences.setUploadStopped(true);
                                PreferencesManager.getInstance(appContext).setAlarmActive(false);
                            }
                        }
                    }
                    // 设置获取成功标志
                    fetchSucceeded = true;
                    //初始化成功并解析成功后为应用分配taskid，存储设置
                    preferences.setTid(taskId);
                    preferences.setAlarmActive(false);
                } else {
                    fetchSucceeded = false;
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "GetIntervalTask Error: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Without a fresh config, the alarm is still set up when InitInfoCache holds an entry for
        // this taskId with a non-zero aid; otherwise nothing is started.
        if (fetchSucceeded) {//初始化获取配置成功

            setupAlarm(needAlarm);

            Logger.debug(TAG, "初始化成功，可以进行其他操作");
        } else {//初始化获取配置失败
            //任意InitInfo记录以aid字段是否非空为依据进行本地配置获取
            if (InitInfoCache.getInitInfo(taskId) == null || InitInfoCache.getInitInfo(taskId).getAid() == 0) {
                //无上次成功配置 不做任何处理
            } else {//上次初始化成功配置

                setupAlarm(needAlarm);

                Logger.debug(TAG, "初始化失败，使用上次成功配置");
            }
        }
    }

    /**
     * Runs on the main thread from onPostExecute. It starts an EventSizeTask on every call and
     * schedules the alarm only when needAlarm is true. It then registers alarmReceiver on the
     * application context for ACTION_PREFIX plus this package name.
     */
    private void setupAlarm(boolean needAlarm) {
        //发送获取事件数量任务
        EventSizeTask eventSizeTask = new EventSizeTask(appContext);
        eventSizeTask.execute();

        //需要启动alarm时才启动Alarm
        if (needAlarm) {
            AlarmScheduler.getInstance(appContext).scheduleAlarm();
        }

        // 注册广播
        String action = AlarmScheduler.ACTION_PREFIX + appContext.getPackageName();

        Logger.debug("GetConfigurationTask", "broadcast receiver register completed. Action:" + action);
        if (!intentFilter.hasAction(action)) {
            intentFilter.addAction(action);
            appContext.registerReceiver(alarmReceiver, intentFilter);
        }
    }
}
