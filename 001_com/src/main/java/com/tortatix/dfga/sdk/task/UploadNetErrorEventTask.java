/*
 * Uploads a single network error event to one of two report URLs in the background and logs the
 * outcome on the main thread. doInBackground tries the first URL and turns to the second only on
 * failure. Each attempt wraps the event in a one-element list for Downloader.uploadTo.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.LocationApplication;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.net.Downloader;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class UploadNetErrorEventTask extends AsyncTask<Event, Void, Boolean> {
    private Context appContext;
    private Downloader uploader;
    private List<String> urls;

    public UploadNetErrorEventTask(Context context, List<String> urls) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = LocationApplication.getInstance().getApplicationContext();
        }
        uploader = new Downloader(appContext);
        this.urls = urls;
    }

    @Override
    protected Boolean doInBackground(Event... events) {
        Boolean flag = false;
        // Nothing is sent unless exactly one event is passed and exactly two URLs were given; any
        // other shape returns false.
        if (null != events && events.length == 1) {

            Event event = events[0];

            // The device record may be null here; it is passed to uploadTo as read.
            DeviceInfo info = DBManager.getInstance(appContext).getUnUploadDevice();

            if (urls != null && urls.size() == 2) {
                flag = uploadEventTo(info, event, urls.get(0));
                if (!flag) {
                    flag = uploadEventTo(info, event, urls.get(1));
                }
            }
        }
        return flag;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            Logger.info("UploadNetErrorEventTask", "-----------上传网络错误日志成功");
        } else {
            Logger.info("UploadNetErrorEventTask", "-----------上传网络错误日志fail");
        }
    }

    private boolean uploadEventTo(DeviceInfo info, Event event, String url) {
        boolean flag = false;
        List<Event> events = new ArrayList<Event>();
        // A null event yields an empty list, which is still sent to uploadTo.
        if (null != event) {
            events.add(event);
        }
        UploadInfoResult result = uploader.uploadTo(info, events, url, false);
        // Only a non-null result with code 0 counts as success; anything else makes doInBackground
        // retry with the second URL.
        if (null != result && result.getResult() == 0) {
            flag = true;
        }
        return flag;
    }
}
