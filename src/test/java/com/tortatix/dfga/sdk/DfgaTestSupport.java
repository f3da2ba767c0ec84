/*
 * Helpers for Robolectric tests of the analytics SDK. reset drops SDK singletons and static state
 * by reflection, and makes AsyncTask work run on the calling thread. startServer and stopServer
 * form a pair around one CollectionServer: startServer points UrlConfig's server property at it
 * and stores the earlier value, and stopServer restores that value. Only one server can be active
 * at a time, because previousServer holds a single value. alarms and fireAlarm reach the
 * AlarmManager shadow so a test can drive scheduled uploads itself.
 */
package com.tortatix.dfga.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.net.UrlConfig;
import com.tortatix.dfga.sdk.task.ConfigTask;
import com.tortatix.dfga.sdk.task.UploadEventTask;
import com.tortatix.dfga.server.CollectionServer;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/**
 * Fresh SDK singletons per test (they outlive Robolectric's per-test application), AsyncTasks run
 * in place, and a collection server on a loopback port that UrlConfig points at.
 */
public final class DfgaTestSupport {
    /**
     * Holds the property value seen by the last startServer, or null if the property was unset
     * then.
     */
    private static String previousServer;

    private DfgaTestSupport() {
    }

    public static void reset(Context context) {
        // The test application is rebuilt for every test, but these static instances are not, so
        // they are nulled here.
        ReflectionHelpers.setStaticField(PreferencesManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DBManager.class, "sInstance", null);
        // Static flags and counters would otherwise carry over from the previous test, so they go
        // back to their starting values.
        ReflectionHelpers.setStaticField(ConfigTask.class, "needFetchConfig", true);
        // The AlarmScheduler instance itself is kept; only its cached AlarmManager is cleared,
        // because it belongs to the previous test's application.
        ReflectionHelpers.setField(AlarmScheduler.getInstance(context), "alarmManager", null);
        ReflectionHelpers.setField(CorePlatform.getInstance(), "mBatteryReceiver", null);
        ReflectionHelpers.setStaticField(UploadEventTask.class, "retryCount", 10);
        // Each AsyncTask's work now runs on the calling thread as soon as it is executed, so tests
        // need no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static CollectionServer startServer(int interval, int piece, String key) throws IOException {
        CollectionServer server = new CollectionServer(interval, piece, key);
        previousServer = System.getProperty(UrlConfig.SERVER_PROPERTY);
        // Port 0 lets the system choose a free port, and the string start returns becomes the
        // property UrlConfig reads.
        System.setProperty(UrlConfig.SERVER_PROPERTY, server.start(0));
        return server;
    }

    public static void stopServer(CollectionServer server) {
        // The property is cleared rather than set because System.setProperty throws
        // NullPointerException for a null value.
        if (previousServer == null) {
            System.clearProperty(UrlConfig.SERVER_PROPERTY);
        } else {
            System.setProperty(UrlConfig.SERVER_PROPERTY, previousServer);
        }
        server.stop();
    }

    public static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Fires the next scheduled upload alarm and lets the receiver run.
     */
    public static void fireAlarm(Context context) throws Exception {
        // An alarm must be scheduled first, or getNextScheduledAlarm gives null. send only queues
        // the broadcast, so idling the main looper is what runs the receiver.
        alarms(context).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
    }
}
