/*
 * Tests the analytics platform singleton against a local collection server. Each test resets the
 * sdk storage and starts a server whose config gives a 30 interval. Init then stores device info,
 * fetches config into preferences, registers the alarm receiver and schedules an upload alarm. The
 * tests follow events from uploadEvent and the net reporters into the database and through
 * alarm-driven uploads. They also cover rejections and retries, the server's stop and clear
 * signals, size trimming and the schema upgrade.
 */
package com.tortatix.dfga.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.dfga.DfgaAlarmReceiver;
import com.tortatix.dfga.sdk.init.InitInfoCache;
import com.tortatix.dfga.sdk.init.SdkConstants;
import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.task.ConfigTask;
import com.tortatix.dfga.sdk.util.DeviceUtil;
import com.tortatix.dfga.sdk.util.DigestUtil;
import com.tortatix.dfga.server.CollectionServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformTest {
    /**
     * The task id used for every call; it is also expected back as the preferences' tid after
     * init.
     */
    private static final int TASK = 7;

    private Application app;
    private CollectionServer server;
    /**
     * A process-wide singleton, so state left between tests is cleared by DfgaTestSupport.reset.
     */
    private final DfgaPlatform dfga = DfgaPlatform.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DfgaTestSupport.reset(app);
        server = DfgaTestSupport.startServer(30, 10, SdkConstants.PRIVATE_KEY);
    }

    @After
    public void tearDown() {
        DfgaTestSupport.stopServer(server);
    }

    private void init() {
        // Passes task 7, app id 12, channel 36 and version 1.0, which the InitInfoCache checks
        // read back.
        dfga.initAppInfo(app, TASK, 12, 36, "1.0");
        // Runs any work init posted to the main looper before the test continues.
        ShadowLooper.idleMainLooper();
    }

    private List<Event> stored() {
        // The 1000 limit is above what any of these tests leaves stored, so every row comes back
        // in order.
        return DBManager.getInstance(app).getUnUploadEvents(1000L);
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        return map;
    }

    @Test
    public void initAppInfoStoresDeviceFetchesConfigAndSchedulesAlarm() {
        init();
        DeviceInfo device = DBManager.getInstance(app).getUnUploadDevice();
        assertEquals(DeviceUtil.getInstance(app).getDeviceId(), device.getDeviceId());
        assertEquals(12, InitInfoCache.getInitInfo(TASK).getAid());
        assertEquals(36, InitInfoCache.getInitInfo(TASK).getChannelId());
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        assertEquals(30, prefs.getIntervalTime());
        assertEquals(50, prefs.getUpdatePiece());
        assertEquals(TASK, prefs.getTid());
        // Looks for a DfgaAlarmReceiver registered at runtime for the prefix-plus-package action.
        String action = AlarmScheduler.ACTION_PREFIX + app.getPackageName();
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver instanceof DfgaAlarmReceiver && wrapper.intentFilter.hasAction(action);
        }
        assertTrue(registered);
        assertTrue(prefs.isAlarmActive());
        // The first alarm is due one 30-second interval after init; the lower bound allows up to 5
        // seconds of run time.
        long delay = DfgaTestSupport.alarms(app).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(delay > 25000 && delay <= 30000);
        assertTrue(shadowOf(DfgaTestSupport.alarms(app).peekNextScheduledAlarm().operation).isImmutable());
    }

    @Test
    public void uploadEventSavesAndAlarmUploadsThenDeletes() throws Exception {
        init();
        // A battery level of 21 on a scale of 50 is stored as a percentage: 21 * 100 / 50 = 42.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        ShadowLooper.idleMainLooper();
        dfga.uploadEvent(app, TASK, "login", map("lv", "3"));
        Event event = stored().get(0);
        // Type 1 marks an ordinary event; the net reports below are type 2.
        assertEquals("1", event.getType());
        assertEquals("42", event.getBattery());
        // The token is the digest of task id, app id, event key, timestamp and salt joined
        // together, so here the digested text starts with 712login.
        assertEquals(DigestUtil.digest(TASK + "12login" + event.getTimestamp() + SdkConstants.TOKEN_SALT), event.getToken());

        // Firing the alarm uploads to /rc and then deletes the sent rows; with nothing left, no
        // further alarm is set.
        DfgaTestSupport.fireAlarm(app);
        List<JsonObject> received = server.getEvents("/rc");
        assertEquals(1, received.size());
        assertEquals("login", received.get(0).get("k").getAsString());
        assertEquals(event.getToken(), received.get(0).get("to").getAsString());
        assertEquals("{\"lv\":\"3\"}", received.get(0).get("hint").getAsString());
        assertTrue(stored().isEmpty());
        assertNull(DfgaTestSupport.alarms(app).peekNextScheduledAlarm());
    }

    @Test
    public void refusedUploadKeepsEventsAndSchedulesRetry() throws Exception {
        init();
        DfgaTestSupport.stopServer(server);
        // A server that checks a different key rejects every upload, so the events stay stored and
        // retries begin.
        server = DfgaTestSupport.startServer(30, 10, "another key");
        dfga.initAppInfo(app, TASK, 12, 36, "1.0");
        dfga.uploadEvent(app, TASK, "login", null);
        DfgaTestSupport.fireAlarm(app);
        assertEquals(1, server.getRejected());
        assertEquals(1, stored().size());
        // After a refused upload the alarm stays active and a new one is scheduled.
        assertTrue(PreferencesManager.getInstance(app).isAlarmActive());
        assertNotNull(DfgaTestSupport.alarms(app).peekNextScheduledAlarm());

        // Each retry runs a new task; after ten failures in a row no alarm follows.
        for (int i = 0; i < 20 && DfgaTestSupport.alarms(app).peekNextScheduledAlarm() != null; i++) {
            DfgaTestSupport.fireAlarm(app);
        }
        // At least ten rejections happen before the retry chain stops with no alarm left.
        assertTrue(server.getRejected() >= 10);
        assertNull(DfgaTestSupport.alarms(app).peekNextScheduledAlarm());
    }

    @Test
    public void uploadNetCorrectSavesAndNetErrorFallsBack() throws Exception {
        init();
        // NetCorrect reports are saved locally as type 2, with the url and ndl in a netw JSON
        // string.
        dfga.uploadNetCorrect(app, TASK, "1.0", "http://127.0.0.1/a", "200", 1, map("cost", "15"));
        Event event = stored().get(0);
        assertEquals("NetCorrect", event.getEventKey());
        assertEquals("2", event.getType());
        assertEquals("{\"cost\":\"15\"}", event.getHint());
        JsonObject netw = JsonParser.parseString(event.getNetw()).getAsJsonObject();
        assertEquals("http://127.0.0.1/a", netw.get("url").getAsString());
        assertEquals(1, netw.get("ndl").getAsInt());

        DhcpInfo dhcp = new DhcpInfo();
        // These two DhcpInfo values come back in order as the dnl list of the error report.
        dhcp.dns1 = 0x3500007F;
        dhcp.dns2 = 0x0100007F;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // NetError is sent at once to /rcwarn rather than held for the alarm, and its ipl lists
        // the address of the url's host.
        dfga.uploadNetError(app, TASK, "1.0", "http://127.0.0.1:1/a", "target", "log", "500", "rsp", null);
        ShadowLooper.idleMainLooper();
        List<JsonObject> received = server.getEvents("/rcwarn");
        assertEquals(1, received.size());
        assertEquals("NetError", received.get(0).get("k").getAsString());
        assertEquals("2", received.get(0).get("typ").getAsString());
        netw = JsonParser.parseString(received.get(0).get("netw").getAsString()).getAsJsonObject();
        assertEquals("[\"127.0.0.1\"]", netw.get("ipl").getAsString());
        assertEquals("[\"127.0.0.53\",\"127.0.0.1\"]", netw.get("dnl").getAsString());
        // The count stays at one, so the sent NetError leaves no stored row.
        assertEquals(1, stored().size());

        // A server that refuses the first report URL is asked again at the second.
        DfgaTestSupport.stopServer(server);
        server = DfgaTestSupport.startServer(30, 10, "another key");
        // This url has no scheme or port, yet the call still gets as far as reporting, and two
        // refusals are counted.
        dfga.uploadNetError(app, TASK, "1.0", "127.0.0.1", "target", "log", "500", "rsp", null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, server.getRejected());
    }

    @Test
    public void stopSentinelKeepsEventsAndClearSentinelDeletesThem() throws Exception {
        // Two events are stored before any init has run.
        dfga.uploadEvent(app, TASK, "a", null);
        dfga.uploadNetCorrect(app, TASK, "1.0", "u", "200", 1, null);
        DfgaTestSupport.stopServer(server);
        // INTERVAL_STOP as the config interval stops uploads. The two earlier rows are kept and
        // the two calls after it add none, so the count stays at two.
        server = DfgaTestSupport.startServer(SdkConstants.INTERVAL_STOP, 10, SdkConstants.PRIVATE_KEY);
        init();
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        assertTrue(prefs.isUploadStopped());
        dfga.uploadEvent(app, TASK, "b", null);
        dfga.uploadNetCorrect(app, TASK, "1.0", "u", "200", 1, null);
        assertEquals(2, stored().size());

        DfgaTestSupport.stopServer(server);
        // INTERVAL_CLEAR keeps uploads stopped and also deletes every stored event.
        server = DfgaTestSupport.startServer(SdkConstants.INTERVAL_CLEAR, 10, SdkConstants.PRIVATE_KEY);
        // Setting the flag makes the next init fetch the config again.
        ReflectionHelpers.setStaticField(ConfigTask.class, "needFetchConfig", true);
        init();
        assertTrue(prefs.isUploadStopped());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void getDeviceInfoReturnsStoredFieldsAfterInit() {
        // Before init no device row exists, so the method returns null.
        assertNull(dfga.getDeviceInfo(app));
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier One");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // getTypeName reads this field, and its value is expected back as the net entry.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        init();
        HashMap<String, String> info = dfga.getDeviceInfo(app);
        DeviceInfo device = DBManager.getInstance(app).getUnUploadDevice();
        assertEquals("1.3.1", info.get("sdk"));
        assertEquals(DeviceUtil.getInstance(app).getDeviceId(), info.get("did"));
        assertEquals("Pixel 9", info.get("dmd"));
        assertEquals("15", info.get("dss"));
        assertEquals("Carrier One", info.get("dc"));
        assertEquals(DeviceUtil.getInstance(app).getIp(), info.get("ip"));
        assertEquals("WIFI", info.get("net"));
        assertEquals(device.getResolution(), info.get("res"));
        assertEquals(device.getDisk(), info.get("disk"));
        // The map holds eighteen keys in total; only some of them are checked one by one here.
        assertEquals(18, info.size());
    }

    @Test
    public void eventSizeTaskTrimsPastLimitKeepingNetCorrect() {
        DBManager db = DBManager.getInstance(app);
        // Two device rows are saved so the test can show that trimming keeps only the newest.
        db.saveDevice(new DeviceInfo());
        DeviceInfo newest = new DeviceInfo();
        newest.setDeviceId("newest");
        db.saveDevice(newest);
        // Rows are written directly inside one transaction; only the first one is keyed
        // NetCorrect.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("dfga_sdk_db1.db").getPath(), null, 0);
        raw.beginTransaction();
        for (int i = 0; i < SdkConstants.MAX_EVENT_SIZE - 1; i++) {
            raw.execSQL("INSERT INTO event (eventKey) VALUES (?)", new Object[]{i == 0 ? "NetCorrect" : "e"});
        }
        raw.setTransactionSuccessful();
        raw.endTransaction();
        // Exactly the limit: nothing is trimmed.
        dfga.uploadEvent(app, TASK, "last", null);
        assertEquals(SdkConstants.MAX_EVENT_SIZE, db.getEventCount());
        // Going one past MAX_EVENT_SIZE trims every event except NetCorrect ones. Even the new
        // event is removed, leaving one row.
        dfga.uploadEvent(app, TASK, "over", null);
        assertEquals(1, db.getEventCount());
        assertEquals("NetCorrect", stored().get(0).getEventKey());
        // Trimming also drops every device row except the newest.
        assertEquals("newest", db.getUnUploadDevice().getDeviceId());
        assertEquals(1, DatabaseUtils.longForQuery(raw, "SELECT COUNT(*) FROM deviceinfo", null));
        raw.close();
    }

    @Test
    public void versionOneDatabaseIsUpgradedKeepingRows() {
        // Builds a version 1 database by hand with only a few columns, then lets DBManager open
        // and upgrade it.
        File file = app.getDatabasePath("dfga_sdk_db1.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId VARCHAR, eventKey VARCHAR)");
        old.execSQL("CREATE TABLE deviceinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, deviceId VARCHAR)");
        old.execSQL("INSERT INTO event (taskId, eventKey) VALUES (?, ?)", new Object[]{"7", "old"});
        old.execSQL("INSERT INTO deviceinfo (deviceId) VALUES (?)", new Object[]{"dev1"});
        old.setVersion(1);
        old.close();

        DBManager db = DBManager.getInstance(app);
        assertEquals("old", stored().get(0).getEventKey());
        assertEquals("dev1", db.getUnUploadDevice().getDeviceId());
        // The netw and mainBoard columns are absent from the version 1 tables, so saving and
        // reading them back shows the upgrade added them.
        assertTrue(db.saveEvent(new Event().setNetw("{}")));
        assertEquals("{}", stored().get(1).getNetw());
        assertTrue(db.saveDevice(new DeviceInfo().setMainBoard("b")));
        assertEquals("b", db.getUnUploadDevice().getMainBoard());
    }
}
