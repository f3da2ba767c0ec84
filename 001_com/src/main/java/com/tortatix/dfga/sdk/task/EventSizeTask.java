/*
 * Counts stored events in the background and, when the count exceeds SdkConstants.MAX_EVENT_SIZE,
 * calls deleteUploadedDevices and clearRcEvent on DBManager to shrink the database.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.LocationApplication;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.init.SdkConstants;
import com.tortatix.dfga.sdk.util.Logger;

public final class EventSizeTask extends AsyncTask<Void, Void, Void> {

    private Context appContext;
    private long eventSize;

    public EventSizeTask(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = LocationApplication.getInstance().getApplicationContext();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        eventSize = DBManager.getInstance(appContext).getEventCount();
        Logger.info("GetEventSizeTask", "GetEventSizeTask " + eventSize);
        // The comparison is strict, so a count equal to MAX_EVENT_SIZE leaves the database
        // untouched. There is no onPostExecute, so the count is only logged.
        if (eventSize > SdkConstants.MAX_EVENT_SIZE) {
            DBManager.getInstance(appContext).deleteUploadedDevices();
            DBManager.getInstance(appContext).clearRcEvent();
        }
        return null;
    }
}
