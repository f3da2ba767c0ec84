/*
 * Writes one DeviceInfo through DBManager on a background thread and logs what saveDevice
 * returned. The constructor keeps the application context rather than the caller's, so a running
 * task does not hold an activity.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.LocationApplication;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.util.Logger;

/**
 * Saves the device info to the local database in the background; the newest row is the current
 * device.
 */
public final class DeviceInfoTask extends AsyncTask<Void, Void, Void> {
    private Context appContext;
    private DeviceInfo deviceInfo;

    public DeviceInfoTask(Context context, DeviceInfo deviceInfo) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = LocationApplication.getInstance().getApplicationContext();
        }
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The result is only logged, and Logger.info prints only in debug mode, although the
        // message string is built either way.
        Logger.info("DeviceInfoTask", "DfgaSDK save device info----------" + DBManager.getInstance(appContext).saveDevice(deviceInfo));
        return null;
    }
}
