/*
 * Runs the game's channel integration end to end against CCPaySdk and ShadowJniProxy. Every test
 * builds a new GameApp, whose creation sets up the platform that startGame then reads from
 * JniProxy's static field. Login and logout go through JniProxy and wait on
 * ShadowJniProxy.awaitEngine before asserting. Pay outcomes come from the IAP listener, and the
 * channel's side is read back from the CCPaySdk singleton.
 */
package com.tortatix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.dorrolin.fantasy.ChannelPlatformInterfaceImpl;
import com.dorrolin.fantasy.game.GameApp;
import com.dorrolin.fantasy.game.JniProxy;
import com.dorrolin.fantasy.game.ShadowJniProxy;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.tortatix.sdk.core.open.SDKBase;
import com.tortatix.sdk.core.open.SDKCoreFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fendebex.framework.enumtype.PayResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sdkplugin.framework.protocol.PluginAgent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniProxy.class)
public class OneSDKCoreTest {
	/**
	 * An order template whose %s is the price in fen. A price of 600 reaches the channel as
	 * "6.00", and 650 is refused because it is not a whole yuan. The rate field joins its values
	 * with "#_#".
	 */
	private static final String ORDER = "{\"orderNo\":\"g1\",\"itemId\":\"7\",\"itemName\":\"gems\",\"itemNum\":\"1\","
			+ "\"price\":\"%s\",\"serviceID\":\"1\",\"payType\":\"0\",\"roleName\":\"r\",\"roleID\":\"9\","
			+ "\"rate\":\"10#_#desc#_#ext#_#100#_#3#_#party#_#s1#_#co#_#gems\",\"roleLevel\":\"5\",\"itemKind\":\"gem\"}";

	private ActivityController<GameApp> game;
	private ChannelPlatformInterfaceImpl platform;
	/**
	 * Records pay codes in arrival order. Each test gets a new list, because JUnit creates a new
	 * instance per test.
	 */
	private final List<PayResultCode> payResults = new ArrayList<PayResultCode>();

	@Before
	public void startGame() {
		// ShadowJniProxy keeps loginStatuses and logoutCount in static fields. Resetting them
		// before the game is built means the counts a test reads come only from that test.
		ShadowJniProxy.reset();
		game = Robolectric.buildActivity(GameApp.class).setup();
		// GameApp's creation during setup is what stores the platform in this field, so it must be
		// read after setup.
		platform = ReflectionHelpers.getStaticField(JniProxy.class, "channelPlatformInterface");
		// JniProxy.onBuyFinished does nothing, so the pay results are read at the IAP listener.
		platform.getSDKAgent().getIAPPlugin().setPayResultListener((code, msg, info) -> payResults.add(code));
	}

	private void login() throws InterruptedException {
		// The login result reaches the proxy asynchronously, so each helper waits on awaitEngine
		// before the caller asserts.
		JniProxy.login();
		ShadowJniProxy.awaitEngine();
	}

	private void logout() throws InterruptedException {
		JniProxy.logoutPlatform();
		ShadowJniProxy.awaitEngine();
	}

	@Test
	public void initReportsSuccessAndChannel() {
		// 36 and "ccplay" are the channel's id and name, and 10001 is the app id. The first
		// DfgaAnalytics log shows that init started the analytics SDK.
		assertTrue(platform.m_isInitSDKSuccess);
		assertEquals("36", PluginAgent.getOneSDKDetailChannelID(""));
		assertEquals("ccplay", PluginAgent.getOneSDKDetailChannelName(""));
		assertEquals(10001, SDKCoreFacade.getInstance().getAppId());
		assertEquals(36, SDKCoreFacade.getInstance().getChannelId());
		assertEquals("startSDK", ShadowLog.getLogsForTag("DfgaAnalytics").get(0).msg);
	}

	@Test
	public void loginHandsTheChannelUserToTheGame() throws InterruptedException {
		login();
		assertEquals(Arrays.asList(0), ShadowJniProxy.loginStatuses);
		assertTrue(JniProxy.isLogined());
		// The uid is read from the same preferences CCPaySdk.login writes, which proves the game's
		// user id is the channel uid.
		String uid = game.get().getSharedPreferences("ccpay_stand_in", 0).getString("uid", null);
		assertEquals(uid, JniProxy.getUserID());
		String session = JniProxy.getSessionId();
		assertFalse(session.isEmpty());
		assertTrue(CCPaySdk.getInstance().isFloatingShown());

		// The uid is stored once, so it stays the same on a second login. The session changes
		// because each channel login issues a new random token.
		login();
		assertEquals(uid, JniProxy.getUserID());
		assertNotEquals(session, JniProxy.getSessionId());
		// After a successful login the next one is automatic again.
		assertTrue(CCPaySdk.getInstance().getLastAutoLogin());
	}

	@Test
	public void logoutAndChangeAccountEndTheLogin() throws InterruptedException {
		login();
		// Logging out ends the login and hides the floating window. The next login is then passed
		// autoLogin false.
		logout();
		assertEquals(1, ShadowJniProxy.logoutCount);
		assertFalse(JniProxy.isLogined());
		assertFalse(CCPaySdk.getInstance().isFloatingShown());
		login();
		assertFalse(CCPaySdk.getInstance().getLastAutoLogin());
		assertTrue(JniProxy.isLogined());

		// changeAccount counts as a second logout and also makes the following login
		// non-automatic.
		JniProxy.changeAccount();
		ShadowJniProxy.awaitEngine();
		assertEquals(2, ShadowJniProxy.logoutCount);
		assertFalse(JniProxy.isLogined());
		login();
		assertFalse(CCPaySdk.getInstance().getLastAutoLogin());
	}

	@Test
	public void purchaseUnpaidByDefault() {
		// With no code set, the channel answers 201, so the game sees the order placed and then
		// kPayFail.
		platform.purchaseWithJsonStrParam(String.format(ORDER, "600"));
		assertEquals("6.00", CCPaySdk.getInstance().getLastPayPrice());
		assertEquals(Arrays.asList(PayResultCode.kPayOrderSuccess, PayResultCode.kPayFail), payResults);

		// A product code for the item id reaches the channel as well.
		platform.purchaseWithJsonStrParam(String.format(ORDER, "900").replace("\"itemId\":\"7\"", "\"itemId\":\"gems.pack\""));
		assertEquals("9.00", CCPaySdk.getInstance().getLastPayPrice());
	}

	@Test
	public void purchaseAnswersFollowTheChannelCode() {
		// Each code applies to one pay only. 200 gives kPaySuccess and 203 gives kPayCancel, while
		// 202 adds nothing after kPayOrderSuccess. That makes five codes from three orders.
		CCPaySdk.setNextPayCode(200);
		platform.purchaseWithJsonStrParam(String.format(ORDER, "1200"));
		assertEquals("12.00", CCPaySdk.getInstance().getLastPayPrice());
		CCPaySdk.setNextPayCode(203);
		platform.purchaseWithJsonStrParam(String.format(ORDER, "600"));
		// 202 (result unknown) reports nothing after the order.
		CCPaySdk.setNextPayCode(202);
		platform.purchaseWithJsonStrParam(String.format(ORDER, "600"));
		assertEquals(Arrays.asList(PayResultCode.kPayOrderSuccess, PayResultCode.kPaySuccess,
				PayResultCode.kPayOrderSuccess, PayResultCode.kPayCancel,
				PayResultCode.kPayOrderSuccess), payResults);

		// Not whole yuan: the toast, a failed pay, and no channel pay.
		payResults.clear();
		platform.purchaseWithJsonStrParam(String.format(ORDER, "650"));
		assertEquals("虫虫游戏助手以元为单位，因此金额必须是100分的整数", ShadowToast.getTextOfLatestToast());
		// The price is still "6.00" from the last accepted order, which shows the 650 order never
		// reached CCPaySdk.pay.
		assertEquals("6.00", CCPaySdk.getInstance().getLastPayPrice());
		assertEquals(Arrays.asList(PayResultCode.kPayOrderSuccess, PayResultCode.kPayFail), payResults);
	}

	@Test
	public void backKeyEndsInTheChannelExit() {
		GameApp app = game.get();
		// The back key is consumed. CCPaySdk answers the exit dialog as confirmed, and the game
		// then finishes the activity.
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(app.isFinishing());

		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		// SDKBase does not consume the menu key, even with a null callback.
		assertFalse(SDKBase.getInstance(app).onKeyDown(KeyEvent.KEYCODE_MENU, menu, null));
	}

	@Test
	public void lifecycleReachesTheChannel() {
		// This is the channel's live list, so clearing it removes the calls made during setup.
		List<String> calls = CCPaySdk.getInstance().getLifecycleCalls();
		calls.clear();
		// The channel has no onStart hook, so restart and start add only onRestart to the list.
		game.pause().stop().restart().start().resume();
		Intent request = new Intent(Intent.ACTION_PICK);
		game.get().startActivityForResult(request, 1);
		// Delivering the result to the activity is what sends onActivityResult to the channel.
		shadowOf(game.get()).receiveResult(request, 0, null);
		game.pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onActivityResult",
				"onPause", "onStop", "onDestroy"), calls);
	}
}
