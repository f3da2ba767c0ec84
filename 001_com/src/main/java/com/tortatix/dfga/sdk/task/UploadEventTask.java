/*
 * Uploads one batch of stored events and removes them from the database once the server accepts
 * them. uploadEvents reads the piece size from PreferencesManager, then loads at most that many
 * unuploaded events plus one unuploaded DeviceInfo. It splits the batch by whether netw is empty:
 * plain events go to uploadToRcUrl and events carrying network info go to uploadWithFallback.
 * handleUploadResult judges each group separately, deleting on success and otherwise rescheduling
 * the alarm while the shared retryCount stays above zero.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.LocationApplication;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.net.Downloader;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class UploadEventTask extends AsyncTask<Void, Void, Void> {

    private Context appContext;

    /**
     * Created once per task in the constructor and used for both upload groups.
     */
    private Downloader uploader;

    /**
     * Counts upload failures across the scheduled runs, each a new task instance. Any successful
     * group resets it to 10.
     */
    private static int retryCount = 10;

    public UploadEventTask(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = LocationApplication.getInstance().getApplicationContext();
        }
        uploader = new Downloader(appContext);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return uploadEvents();
    }

    private Void uploadEvents() {
        try {
            int pieceSize = PreferencesManager.getInstance(appContext).getUpdatePiece();
            // The piece size caps the batch. With a piece size of 50 and 120 stored events, one
            // run sends 50 and the rest stay stored for later runs.
            List<Event> events = DBManager.getInstance(appContext).getUnUploadEvents((long) pieceSize);
            //上传事件日志
            if (null != events && events.size() != 0) {

                // Without an unuploaded device record nothing is sent, and the events stay in the
                // database for a later run.
                DeviceInfo info = DBManager.getInstance(appContext).getUnUploadDevice();

                if (info == null || (events.size() <= 0)) {
                    return null;
                }

                //过滤出ritual和net两组
                List<Event> ritualEvents = new ArrayList<Event>();
                for (Event event : events) {
                    if (TextUtils.isEmpty(event.getNetw())) {
                        ritualEvents.add(event);
                    }
                }
                List<Event> netEvents = filterWithNetInfo(events);
                //ritual
                if (ritualEvents.size() > 0) {
                    for (Event event : ritualEvents) {
                        Logger.info("UploadEventTask", "DfgaSDK 上传普通打点日志的taskid:appId:channel---------" + event.getTaskId() + " : " + event.getAppId() + " : " + event.getChannel());
                    }
                    // A failure of the plain group does not stop the net group. Both uploads run
                    // in the same pass and each one adjusts retryCount.
                    boolean uploaded = false;
                    if (uploader != null) {
                        UploadInfoResult result = uploader.uploadToRcUrl(info, ritualEvents);
                        uploaded = handleUploadResult(result, ritualEvents);
                    }
                    if (uploaded) {
                        Logger.info("UploadEventTask", "DfgaSDK -------->上传rc打点统计日志成功");
                    } else {
                        Logger.info("UploadEventTask", "DfgaSDK -------->上传rc打点统计日志fail");
                    }
                }
                //net
                if (netEvents.size() > 0) {
                    boolean netUploaded = false;
                    if (uploader != null) {
                        UploadInfoResult netResult = uploader.uploadWithFallback(info, netEvents);
                        netUploaded = handleUploadResult(netResult, netEvents);
                    }
                    if (netUploaded) {
                        Logger.info("UploadEventTask", "DfgaSDK ------->上传网络监控日志成功");
                    } else {
                        Logger.info("UploadEventTask", "DfgaSDK ------->上传网络监控日志fail");
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("UploadEventTask", "DfgaSDK error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Keeps the events whose netw is non-empty, the complement of the plain group built in
     * uploadEvents.
     */
    private static List<Event> filterWithNetInfo(List<Event> allEvents) {
        List<Event> result = new ArrayList<Event>();
        for (Event event : allEvents) {
            if (!TextUtils.isEmpty(event.getNetw())) {
                result.add(event);
            }
        }
        return result;
    }

    /**
     * @param result event上传结果
     * @return if the event is uploaded successfully, return true, else false
     */
    private boolean handleUploadResult(UploadInfoResult result, List<Event> events) {
        // 成功时删除已上传事件，失败时在重试次数内重新安排上传
        boolean flag = false;
        // Result code 0 is success. On failure, retryCount drops by one and the alarm is
        // rescheduled only while the count is still positive: starting from 10, the tenth failure
        // in a row brings it to 0 and no alarm is set. Failed events stay stored, because only
        // success deletes them.
        if (null != result && result.getResult() == 0) {
            Logger.warn("UploadEventTask", "DfgaSDK ----------上传成功");
            flag = true;
            retryCount = 10;
            DBManager.getInstance(appContext).deleteUploadedEvents(events);
        } else {
            Logger.warn("UploadEventTask", "DfgaSDK ----------上传失败");
            retryCount--;
            if (retryCount > 0) {
                AlarmScheduler.getInstance(appContext).scheduleAlarm();
            }
        }
        return flag;
    }
}
