/*
 * Checks that analytics events land in the local event database with the right task id, hint JSON,
 * app id, channel and task version. The events come from three places: the public API, the sdk's
 * own analytics instance and a separately built game instance. Setup first resets storage and the
 * API singleton, then starts a local collection server, and finally injects app info into the core
 * facade, all before anything is logged.
 */
package com.brimemex.onesdk.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tortatix.dfga.sdk.DfgaTestSupport;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.init.SdkConstants;
import com.tortatix.dfga.server.CollectionServer;
import com.tortatix.sdk.core.open.SDKCoreFacade;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class DfgaAnalyticsTest {
    private Activity activity;
    private CollectionServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DfgaTestSupport.reset(activity);
        // Clears the cached API singleton so this run builds a new one against the fresh activity.
        ReflectionHelpers.setStaticField(OneSDKAnalyticsAPI.class, "INSTANCE", null);
        server = DfgaTestSupport.startServer(30, 10, SdkConstants.PRIVATE_KEY);
        // The values SDKBase.init hands to the facade.
        ReflectionHelpers.callInstanceMethod(SDKCoreFacade.getInstance(), "setAppInfo",
                ClassParameter.from(int.class, 10001), ClassParameter.from(String.class, "key"),
                ClassParameter.from(int.class, 36));
    }

    @After
    public void tearDown() {
        DfgaTestSupport.stopServer(server);
    }

    @Test
    public void eventsAreStoredUnderTheirTaskIds() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lv", "2");
        OneSDKAnalyticsAPI.getInstance(activity).logEvent(activity, "enterGame", params);
        DfgaAnalytics sdk = AnalyticsProvider.getAnalytics();
        sdk.logStartSDK(activity);
        sdk.logLoginSDK(activity, "u1");
        sdk.logLogoutSDK(activity, "u1");
        // The second instance, built with GAME_TASK_ID, stores its events as task 3, while the
        // sdk-side events are task 2, as the expected rows below show.
        DfgaAnalytics game = new DfgaAnalytics(DfgaAnalytics.GAME_TASK_ID);
        game.initAppInfo(activity, null, null);
        game.logEvent(activity, "levelUp", null);
        // Lets any work posted to the main looper finish before the database is read.
        ShadowLooper.idleMainLooper();

        // Reads up to 10 un-uploaded events; five were logged, so the limit cuts none of them.
        List<Event> events = DBManager.getInstance(activity).getUnUploadEvents(10L);
        String[][] expected = {{"enterGame", "2", "{\"lv\":\"2\"}"}, {"startSDK", "2", "{}"},
                {"loginSDK", "2", "{\"userid\":\"u1\"}"}, {"logoutSDK", "2", "{\"userid\":\"u1\"}"},
                {"levelUp", "3", "{}"}};
        assertEquals(expected.length, events.size());
        for (int i = 0; i < expected.length; i++) {
            Event event = events.get(i);
            assertEquals(expected[i][0], event.getEventKey());
            assertEquals(expected[i][1], event.getTaskId());
            assertEquals(expected[i][2], event.getHint());
            assertEquals("10001", event.getAppId());
            assertEquals("36", event.getChannel());
        }
        // Sdk-side events carry the fixed ONESDK_VERSION, while the game instance's events carry
        // the app's own version.
        assertEquals(DfgaAnalytics.ONESDK_VERSION, events.get(0).getTaskVersion());
        assertEquals(game.getAppVersion(activity), events.get(4).getTaskVersion());
    }
}
