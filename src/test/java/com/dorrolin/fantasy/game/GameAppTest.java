/*
 * Tests the game activity while ShadowJniProxy records the native engine calls. Starting the
 * activity must set up the channel platform and the app name used by notifications. Local
 * notifications must schedule, fire and cancel alarms from JSON. The in-app web view must load,
 * navigate and close. Its get mode must send a request only after creation. The player analyzer
 * must log one-shot events only once.
 */
package com.dorrolin.fantasy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dorrolin.fantasy.ChannelPlatformInterfaceImpl;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import fendebex.framework.enumtype.UserFunctionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniProxy.class)
public class GameAppTest {
	private GameApp app;

	@Before
	public void startGame() {
		// Clears the recorded native calls so each test sees only its own.
		ShadowJniProxy.reset();
		app = Robolectric.buildActivity(GameApp.class).setup().get();
	}

	@Test
	public void startInitialisesThePlatform() {
		assertSame(app, GameApp.getApp());
		assertSame(app, JniProxy.currentActivity);
		// The platform object is private static state of JniProxy, so it is read by reflection.
		ChannelPlatformInterfaceImpl platform = ReflectionHelpers.getStaticField(JniProxy.class, "channelPlatformInterface");
		assertTrue(platform.m_isInitSDKSuccess);
		assertEquals("_ccplay", JniProxy.getPlatformID());
		assertEquals("36", platform.getChannelID());
		// getPlatformName returns the channel number as an int, while getPlatformID returns a
		// string id.
		assertEquals(36, JniProxy.getPlatformName());
		assertTrue(JniProxy.supportFeature(UserFunctionType.kUserFuncTypeLogIn.ordinal()));
		assertFalse(JniProxy.supportFeature(UserFunctionType.kUserFuncTypeEnterPlatformCenter.ordinal()));
		// An index outside the enum's ordinals is reported as unsupported rather than failing.
		assertFalse(JniProxy.supportFeature(-1));
		assertEquals("永恒之歌", LocalNotificationManager.s_strAppName);
	}

	@Test
	public void localNotificationsScheduleAndCancelAlarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The suffix is prefixed to every alarm intent action, which gives quest3 for alarm id 3
		// below.
		LocalNotificationManager.setAlarmSuffixWithJson("{\"suffix\":\"quest\"}");
		LocalNotificationManager.addAlarmWithJson("{\"ltimemilsec\":1000,\"alarmid\":3,\"msg\":\"energy full\"}");
		LocalNotificationManager.addRepeatingAlarmWithJson("{\"ltimemilsec\":2000,\"intervalsec\":60000,\"alarmid\":4,\"msg\":\"daily\"}");
		// This third alarm is not scheduled, as the count of two that follows shows.
		LocalNotificationManager.addAlarmWithJson("{\"ltimemilsec\":500,\"alarmid\":5}");
		assertEquals(2, alarms.getScheduledAlarms().size());
		// The one-shot alarm at 1000 ms is due before the repeating one at 2000 ms, so it comes
		// first.
		ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
		assertEquals(1000, first.getTriggerAtMs());
		assertEquals("quest3", shadowOf(first.operation).getSavedIntent().getAction());
		assertTrue(shadowOf(first.operation).isImmutable());

		// Firing runs the receiver, which posts notification 3 with the alarm's message as text
		// and the app name as title.
		alarms.fireAlarm(first);
		ShadowLooper.idleMainLooper();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
		assertEquals("energy full", shadowOf(n).getContentText());
		assertEquals("永恒之歌", shadowOf(n).getContentTitle());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The notification uses the local_notification channel, and tapping it reopens GameApp.
		assertEquals("local_notification", n.getChannelId());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(GameApp.class.getName(), open.getComponent().getClassName());

		// Removing id 3 leaves only the repeating alarm; its intervalsec value of 60000 comes back
		// unscaled as a 60000 ms interval.
		LocalNotificationManager.removeAlarmWithJson("{\"alarmid\":3}");
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(60000, alarms.peekNextScheduledAlarm().getIntervalMs());
		// An empty JSON string is accepted and cancels every alarm.
		LocalNotificationManager.removeAllAlarmWithJson("");
		assertEquals(0, alarms.getScheduledAlarms().size());
		// JSON without a suffix key restores the default suffix.
		LocalNotificationManager.setAlarmSuffixWithJson("{}");
		assertEquals("ledofantasy", LocalNotificationManager.s_strSuffix);
	}

	@Test
	public void webviewLoadsAndItsButtonsAct() {
		// These static settings are read when the activity is created, so they must be set before
		// it is built.
		LedowebviewActivity.setLoadType("load");
		LedowebviewActivity.setPreLoadUrl("http://127.0.0.1/news");
		ActivityController<LedowebviewActivity> web = Robolectric.buildActivity(LedowebviewActivity.class).setup();
		WebView view = web.get().findViewById(app.getUpdateResourceId("R.id.ledowebView"));
		assertEquals("http://127.0.0.1/news", shadowOf(view).getLastLoadedUrl());
		// The client returns true and loads the link in the same view itself.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/more"));
		assertEquals("http://127.0.0.1/more", shadowOf(view).getLastLoadedUrl());

		// With no page history, back and forward only show a toast, while finish closes the
		// activity.
		web.get().findViewById(app.getUpdateResourceId("R.id.ledowebviewBack")).performClick();
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		web.get().findViewById(app.getUpdateResourceId("R.id.ledowebviewForward")).performClick();
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		web.get().findViewById(app.getUpdateResourceId("R.id.ledowebviewfinish")).performClick();
		assertTrue(web.get().isFinishing());
	}

	@Test
	public void webviewGetModeSendsTheRequest() throws Exception {
		final CountDownLatch created = new CountDownLatch(1);
		final CountDownLatch answered = new CountDownLatch(1);
		final AtomicBoolean afterCreate = new AtomicBoolean();
		// Port 0 asks the system for a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ping", exchange -> {
			// Sent from the main thread, the request would arrive while onCreate still runs.
			try {
				// Waits up to two seconds for setup to return; afterCreate records whether that
				// happened before the reply is sent.
				afterCreate.set(created.await(2, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			answered.countDown();
		});
		server.start();
		try {
			LedowebviewActivity.setLoadType("get");
			LedowebviewActivity.setPreLoadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ping");
			ActivityController<LedowebviewActivity> web = Robolectric.buildActivity(LedowebviewActivity.class).setup();
			// Released only after setup returns. A request sent synchronously inside onCreate
			// would make the handler time out and record false.
			created.countDown();
			assertTrue(answered.await(5, TimeUnit.SECONDS));
			assertTrue(afterCreate.get());
			WebView view = web.get().findViewById(app.getUpdateResourceId("R.id.ledowebView"));
			// In get mode the URL is requested but not shown, so the view has loaded nothing.
			assertNull(shadowOf(view).getLastLoadedUrl());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void playerAnalyzerRecordsOncePerInstallAndOncePerPlay() {
		ShadowLog.clear();
		// The repeated call is ignored, because the first call stored a flag in the
		// player_analyzer preferences.
		PlayerAnalyzer.ledo_RecordEventOneTimeAtFirstPlayOneInstall("tutorial");
		PlayerAnalyzer.ledo_RecordEventOneTimeAtFirstPlayOneInstall("tutorial");
		PlayerAnalyzer.umeng_RecordEventOneTimeAtFirstPlayOneInstall("tutorial");
		PlayerAnalyzer.ledo_RecordEventOneTimeOnePlayTilEnterScene("loading");
		PlayerAnalyzer.ledo_RecordEventOneTimeOnePlayTilEnterScene("loading");
		// Three log lines result: one from the first install-once call, one from the other
		// install-once method and one from the first play-once call. The repeats log nothing.
		assertEquals(3, ShadowLog.getLogsForTag("PlayerAnalyzer").size());
		assertTrue(app.getSharedPreferences("player_analyzer", 0).getBoolean("ledo_tutorial", false));
	}
}
