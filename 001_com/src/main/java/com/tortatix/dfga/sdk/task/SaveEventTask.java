/*
 * Enriches an event with task, device and token data in the background and writes it to the local
 * database through DBManager.saveEvent. Events keyed NetCorrect skip every enrichment step and are
 * saved as given. For other events, the InitInfo cached for the event's task id supplies appId,
 * channel and task version. A digest over those fields, the key, the current time and a salt
 * becomes the token.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.LocationApplication;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.init.InitInfo;
import com.tortatix.dfga.sdk.init.InitInfoCache;
import com.tortatix.dfga.sdk.init.SdkConstants;
import com.tortatix.dfga.sdk.util.DeviceUtil;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.DigestUtil;

public final class SaveEventTask extends AsyncTask<Void, Void, Void> {
    private Context appContext;
    private Event event;

    public SaveEventTask(Context context, Event event) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = LocationApplication.getInstance().getApplicationContext();
        }
        this.event = event;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveEvent();
    }

    private Void saveEvent() {
        try {
            //过滤NetCorrect事件
            if (!TextUtils.equals(event.getEventKey(), "NetCorrect")) {
                // A task id that is not a number throws NumberFormatException, which the catch
                // below logs, so that event is never saved.
                int taskid = Integer.parseInt(event.getTaskId());
                //覆盖数据
                InitInfo info = InitInfoCache.getInitInfo(taskid);
                // Without cached InitInfo the event keeps its own appId, channel, version, token
                // and timestamp, but still gets session id, battery and type below.
                if (null != info) {
                    Logger.info("SaveEventTask", "DfgaSDK 保存普通打点日志 SaveEventTask 存taskid---------" + taskid);
                    String appId = String.valueOf(info.getAid());
                    // The token input is taskid, aid, key, time and salt joined with no
                    // separators: task 7, aid 3, key "login" and time 1000 give "73login1000" plus
                    // the salt.
                    String channel = String.valueOf(info.getChannelId());
                    Logger.info("SaveEventTask", "DfgaSDK 保存普通打点日志 SaveEventTask 存taskid:appId:channel---------" + taskid + " : " + appId + " : " + channel);
                    String taskVersion = info.getTaskVersion();
                    // The timestamp is read once and used both in the token input and as the
                    // event's timestamp, so the two match.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    StringBuilder builder = new StringBuilder();
                    builder.append(taskid);
                    builder.append(appId);
                    builder.append(event.getEventKey());
                    builder.append(timestamp);
                    builder.append(SdkConstants.TOKEN_SALT);
                    String token = DigestUtil.digest(builder.toString());
                    event.setAppId(appId);
                    event.setChannel(channel);
                    event.setTaskVersion(taskVersion);
                    event.setToken(token);
                    event.setTimestamp(timestamp);
                }
                event.setSessionId(DeviceUtil.getInstance(appContext).getSessionId());
                event.setBattery(DeviceUtil.getBattery());
                //event默认类型为普通类型
                event.setType("1");
            }
            //保存打点日志
            Logger.info("SaveEventTask", "DfgaSDK save event task----------" + DBManager.getInstance(appContext).saveEvent(event));
        } catch (Exception e) {
            // Any failure here, including one inside saveEvent itself, is only logged; the event
            // is dropped and the task returns null.
            Logger.warn("SaveEventTask", "DfgaSDK SaveEventTask Error: " + e);
        }
        return null;
    }
}
