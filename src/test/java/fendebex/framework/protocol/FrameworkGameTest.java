/*
 * Shadows on SDKBase, PluginUser and PluginIAP write what reaches them into static fields.
 * startGame clears those fields, and the tests read them back. The platform under test is taken by
 * reflection from GameApp's m_platform after setup. Each test feeds the platform a JSON string or
 * a call, then checks which shadow was reached and with what. calls is cleared after setup, so the
 * lifecycle of starting the game never counts.
 */
package fendebex.framework.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorrolin.fantasy.ChannelPlatformInterfaceImpl;
import com.dorrolin.fantasy.game.GameApp;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tortatix.sdk.core.open.SDKBase;
import com.tortatix.sdk.core.open.SDKInterface;
import com.tortatix.sdk.core.open.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.listener.UserActionListener;
import sdkplugin.framework.protocol.PluginIAP;
import sdkplugin.framework.protocol.PluginUser;

/**
 * Drives the plugin framework through the platform the game builds in GameApp.onCreate. The
 * shadows below only record what reaches the SDK or a plugin; the rest runs for real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkGameTest.ShadowSDKBase.class, FrameworkGameTest.ShadowPluginUser.class,
		FrameworkGameTest.ShadowPluginIAP.class})
public class FrameworkGameTest {
	// These are static because Robolectric creates the shadow instances itself. They are shared by
	// all shadows and reset in startGame.
	static final List<String> calls = new ArrayList<String>();
	static SDKBase.UserInfoType lastType;
	static UserInfo lastInfo;
	// Holds the map given to payForProduct, not a copy. The test therefore reads exactly the keys
	// the framework built.
	static HashMap<String, String> lastPay;

	@Implements(SDKBase.class)
	public static class ShadowSDKBase {
		@Implementation
		protected void submitUserInfo(SDKBase.UserInfoType type, UserInfo info, SDKInterface.CompleteCallBack cb) {
			lastType = type;
			lastInfo = info;
			// Completing the callback at once lets any steps the caller chains after completion
			// run inside the test call.
			cb.onComplete();
		}

		@Implementation
		protected void onStart(SDKInterface.CompleteCallBack cb) {
			calls.add("onStart");
			cb.onComplete();
		}

		@Implementation
		protected void onSaveInstanceState(Bundle outState, SDKInterface.CompleteCallBack cb) {
			calls.add("onSaveInstanceState");
			cb.onComplete();
		}

		@Implementation
		protected void onNewIntent(Intent intent, SDKInterface.CompleteCallBack cb) {
			calls.add("onNewIntent");
			cb.onComplete();
		}
	}

	@Implements(PluginUser.class)
	public static class ShadowPluginUser {
		/**
		 * These methods only record a name. unsupportedUserFunctionsCallNothing and
		 * backKeyExitEndsInExitGame pass only if none of them is reached.
		 */
		@Implementation protected void enterPlatformCenter(HashMap<String, String> m) { calls.add("center"); }
		@Implementation protected void enterPlatformForum(HashMap<String, String> m) { calls.add("forum"); }
		@Implementation protected void enterPlatformFeedback(HashMap<String, String> m) { calls.add("feedback"); }
		@Implementation protected void enterService(HashMap<String, String> m) { calls.add("service"); }
		@Implementation protected void doGuestRegister(HashMap<String, String> m) { calls.add("guest"); }
		@Implementation protected void showExitScreen(HashMap<String, String> m) { calls.add("exitScreen"); }
		@Implementation protected void showPauseScreen(HashMap<String, String> m) { calls.add("pauseScreen"); }
	}

	@Implements(PluginIAP.class)
	public static class ShadowPluginIAP {
		@Implementation
		protected void payForProduct(HashMap<String, String> cpInfo) {
			lastPay = cpInfo;
		}
	}

	private ActivityController<GameApp> controller;
	private GameApp app;
	private ChannelPlatformInterfaceImpl platform;

	@Before
	public void startGame() throws Exception {
		lastType = null;
		lastInfo = null;
		lastPay = null;
		// setup runs GameApp.onCreate, which builds the platform. That is why m_platform is read
		// only after this line.
		controller = Robolectric.buildActivity(GameApp.class).setup();
		app = controller.get();
		Field f = GameApp.class.getDeclaredField("m_platform");
		f.setAccessible(true);
		platform = (ChannelPlatformInterfaceImpl) f.get(app);
		// Cleared only after setup, so the onStart and similar calls made while building the game
		// are dropped.
		calls.clear();
	}

	private static void assertUserInfo(String json) {
		// Comparing JSON trees ignores key order but keeps value types. zoneId must be the number
		// 3, while the other values are strings. JsonParser is lenient, so the expected strings
		// may use single quotes and unquoted keys.
		assertEquals(JsonParser.parseString(json), new Gson().toJsonTree(lastInfo));
	}

	@Test
	public void roleDataReachesSubmitUserInfo() {
		// zoneName is split on "#_#" into zoneName, partyName, balance and vip. zoneID "3" becomes
		// the number 3, and roleLevel goes to lv.
		platform.submitExtendDataToSDKJsonStr("{\"gameFlowType\":\"createRole\",\"roleID\":\"7\",\"roleName\":\"Ann\","
				+ "\"roleLevel\":\"12\",\"zoneID\":\"3\",\"zoneName\":\"S1#_#Guild#_#500#_#4\",\"roleCreateTime\":\"1600000000\"}");
		assertEquals(SDKBase.UserInfoType.CREATE_ROLE, lastType);
		assertUserInfo("{roleId:'7',roleName:'Ann',lv:'12',zoneId:3,zoneName:'S1',partyName:'Guild',balance:'500',vip:'4',"
				+ "roleCreateTime:'1600000000'}");

		// Without roleLevel the keys after it go out empty: zone 0, no zone parts, no creation time.
		platform.submitExtendDataToSDKJsonStr("{\"gameFlowType\":\"upgradeLevel\",\"roleID\":\"7\",\"roleName\":\"Ann\","
				+ "\"zoneID\":\"3\",\"zoneName\":\"S1#_#Guild#_#500#_#4\",\"roleCreateTime\":\"5\"}");
		// upgradeLevel maps to ROLE_LEVEL_CHANGE. The missing fields fall back to "0" for balance
		// and vip and "-1" for roleCreateTime.
		assertEquals(SDKBase.UserInfoType.ROLE_LEVEL_CHANGE, lastType);
		assertUserInfo("{roleId:'7',roleName:'Ann',lv:'',zoneId:0,zoneName:'',partyName:'',balance:'0',vip:'0',roleCreateTime:'-1'}");
	}

	@Test
	public void shareReachesSharePluginForEveryTypeButNotForEmptyJson() {
		// Debug mode makes the share plugin log its fields under the "onesdk" tag, which is what
		// the assertions read. The finally block turns it off again even if an assertion fails.
		platform.getSDKAgent().setDebugMode(true);
		try {
			platform.shareOut("{\"shareType\":\"Weixin\",\"title\":\"T\",\"subTitle\":\"S\",\"content\":\"C\",\"link\":\"L\",\"picUrl\":\"P\"}");
			assertTrue(ShadowLog.getLogsForTag("onesdk").toString().contains("title: T"));
			assertTrue(ShadowLog.getLogsForTag("onesdk").toString().contains("picUrl: P"));

			// An unknown name resolves to kShareTypeAll, which the plugin takes as well.
			ShadowLog.reset();
			platform.socialShareWithJsonParam("{\"shareType\":\"Facebook\",\"title\":\"U\"}");
			assertTrue(ShadowLog.getLogsForTag("onesdk").toString().contains("title: U"));

			ShadowLog.reset();
			// Empty JSON returns 0 without reaching the plugin, so nothing is logged.
			assertEquals(0, platform.socialShareWithJsonParam(""));
			assertTrue(ShadowLog.getLogsForTag("onesdk").isEmpty());
		} finally {
			platform.getSDKAgent().setDebugMode(false);
		}
	}

	@Test
	public void backKeyExitEndsInExitGame() {
		final List<UserActionResultCode> codes = new ArrayList<UserActionResultCode>();
		final UserActionListener game = platform.getSDKAgent().getUserPlugin().getActionListener();
		// The wrapper records each code and passes it on to the game's own listener. Without that
		// forward, the game would never finish on kExitGame.
		platform.getSDKAgent().getUserPlugin().setActionListener(new UserActionListener() {
			@Override
			public void onUserActionResult(UserActionResultCode code, String msg, HashMap<String, String> hmInfo) {
				codes.add(code);
				game.onUserActionResult(code, msg, hmInfo);
			}
		});

		// Neither call reaches PluginUser's showExitScreen or showPauseScreen, and neither
		// finishes the game.
		assertFalse(platform.showExitScreen());
		platform.showPauseScreen();
		assertTrue(calls.isEmpty());
		assertFalse(app.isFinishing());

		// The back key produces exactly one kExitGame, and the game's listener answers it by
		// finishing the activity.
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Arrays.asList(UserActionResultCode.kExitGame), codes);
		assertTrue(app.isFinishing());
	}

	@Test
	public void unsupportedUserFunctionsCallNothing() {
		platform.enterPlatformCenter();
		platform.enterPlatformForum();
		platform.enterPlatformFeedback();
		platform.guestRegister();
		platform.enterService("svc", "7", "Ann");
		assertTrue(calls.isEmpty());
		assertFalse(platform.hasPlatformCenter());
		assertFalse(platform.hasPlatformForum());
		assertFalse(platform.hasFeedback());
	}

	@Test
	public void setValuesKeepsPayIdentityForNextPurchase() {
		// The malformed string changes nothing. The third call replaces only userId, so the pay
		// carries u2 together with the token and callback URL kept from the first call. The
		// purchase maps them to the keys userID, accessToken and payCallbackURL.
		platform.setValues("{\"userId\":\"u1\",\"accessToken\":\"t1\",\"callbackURL\":\"http://cb\"}");
		platform.setValues("{not json");
		platform.setValues("{\"userId\":\"u2\"}");
		platform.purchaseWithJsonStrParam("{\"orderNo\":\"o1\"}");
		assertEquals("u2", lastPay.get("userID"));
		assertEquals("t1", lastPay.get("accessToken"));
		assertEquals("http://cb", lastPay.get("payCallbackURL"));
	}

	@Test
	public void agentForwardsLifecycleToSDKBase() {
		FendeBexAgent agent = platform.getSDKAgent();
		for (AgentFuncType t : AgentFuncType.values()) {
			// Every agent function is supported except these two.
			boolean empty = t == AgentFuncType.kAgentFuncTypeOnConfigurationChangedHandle
					|| t == AgentFuncType.kAgentFuncTypeOnStopBeforeSuperHandle;
			assertEquals(t.name(), !empty, agent.isSupportFunction(t));
		}

		List<String> channel = CCPaySdk.getInstance().getLifecycleCalls();
		channel.clear();
		// SDKBase's onSaveInstanceState, onStart and onNewIntent are shadowed, so they land in
		// calls. onStart comes from restart, which starts the activity again. The other hooks run
		// for real and reach the channel list instead.
		controller.pause().saveInstanceState(new Bundle()).stop().restart().resume().newIntent(new Intent());
		app.startActivityForResult(new Intent("pick"), 5);
		// getNextStartedActivity gives the intent just started, so the result matches that request
		// and produces onActivityResult.
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivity(), 0, null);
		assertEquals(Arrays.asList("onSaveInstanceState", "onStart", "onNewIntent"), calls);
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onActivityResult"), channel);

		// Destroying the game releases the plugins' data: the login flag is cleared.
		platform.login();
		assertTrue(agent.getUserPlugin().isLogined());
		// Destroying the activity releases the plugins, which clears the login flag set just
		// before, and also sends onDestroy to the channel.
		controller.destroy();
		assertFalse(agent.getUserPlugin().isLogined());
		assertTrue(channel.contains("onDestroy"));
	}
}
