/*
 * Connects the game to one channel implementation. getInstance creates the CommonSDK channel once
 * and rebinds it to the latest activity. Public calls such as init, doLogin and doPay store the
 * caller's callback, then invoke the channel's Impl hook. The channel later calls the protected
 * report methods, which forward to the stored callbacks. The logged-in uid and token and the
 * current order number are kept between calls. Each report needs the public call that stored its
 * callback to have run first.
 */
package com.tortatix.sdk.core.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.onesdk.analytics.AnalyticsProvider;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.tortatix.sdk.core.Proguard;
import com.tortatix.sdk.core.config.ConfigReader;
import com.tortatix.sdk.core.param.BaseLoginParams;
import com.tortatix.sdk.core.param.OrderParams;
import com.tortatix.sdk.core.util.LogUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import tortatix.sdk.common.CommonSDK;

/**
 * The OneSDK entry the plugins call. The one channel instance does the channel work in the *Impl
 * hooks and reports back through the protected report methods, which reach the caller's callbacks.
 */
public abstract class SDKBase implements Proguard {
	private static final String TAG = SDKBase.class.getName();

	/**
	 * The type submitUserInfo receives; it appears only in that method's log line.
	 */
	public enum UserInfoType {
		LOGIN, ROLE_LEVEL_CHANGE, CREATE_ROLE
	}

	/**
	 * Created on the first getInstance and never replaced, so channel state outlives activity
	 * changes.
	 */
	private static SDKBase sInstance;

	/**
	 * Replaced by every getInstance; hooks and analytics use the activity passed last.
	 */
	private Activity mActivity;

	/**
	 * Each callback is stored by the call that starts its flow, and a later call overwrites it, so
	 * only the latest flow of each kind is reported.
	 */
	private SDKInterface.InitCallBack mInitCallBack;
	private SDKInterface.LogoutCallBack mLogoutCallBack;
	private SDKInterface.LoginCallBack mLoginCallBack;
	private SDKInterface.PayCallBack mPayCallBack;

	/**
	 * Empty until a login or pay sets them; logoutSucceed resets uid and token to "".
	 */
	private String mUid = "";
	private String mToken = "";
	private String mOrderId = "";

	/**
	 * Returns the one channel instance, now working with the given activity.
	 */
	public static synchronized SDKBase getInstance(Activity activity) {
		if (sInstance == null) {
			// CommonSDK is always the channel created here.
			sInstance = new CommonSDK();
		}
		sInstance.mActivity = activity;
		return sInstance;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Reads the channel config, holds the app values, starts OneSDK's analytics, then hands on to
	 * the channel's init. An unreadable config reports initFailed.
	 */
	public void init(int appId, String appKey, SDKInterface.InitCallBack initCallBack) {
		// Stored before the config read so that initFailed has a callback to report through.
		mInitCallBack = initCallBack;
		try {
			// Any read or parse failure ends init at once: it reports initFailed, stores no app
			// info, starts no analytics and never calls initImpl.
			getConfigReader().readInitParams();
		} catch (Exception e) {
			LogUtil.d(TAG, "channel config: " + e);
			initFailed(e.toString());
			return;
		}
		// The facade makes appId and channelId available to BaseLoginParams and others without an
		// SDKBase.
		SDKCoreFacade.getInstance().setAppInfo(appId, appKey, getChannelId());
		LogUtil.d(TAG, "init " + getChannelName() + " " + getVersion());

		// The analytics instance is created with this activity before the start event is logged.
		OneSDKAnalyticsAPI.getInstance(mActivity);
		AnalyticsProvider.getAnalytics().logStartSDK(mActivity);

		// On this path init reports nothing itself; the channel is expected to call initSucceed or
		// initFailed.
		initImpl();
	}

	public void setLogoutCallBack(SDKInterface.LogoutCallBack logoutCallBack) {
		mLogoutCallBack = logoutCallBack;
	}

	public void doLogin(SDKInterface.LoginCallBack loginCallBack) {
		mLoginCallBack = loginCallBack;
		doLoginImpl();
	}

	public void doLogout() {
		// No callback is stored here; setLogoutCallBack must have run before the channel reports
		// logoutSucceed.
		doLogoutImpl();
	}

	/**
	 * Numbers the order, reports it ordered, then hands it to the channel's pay.
	 */
	public void doPay(OrderParams orderParams, SDKInterface.PayCallBack payCallBack) {
		mPayCallBack = payCallBack;
		// A random UUID with its hyphens removed leaves 32 hex characters. Each doPay makes a new
		// one, which every later pay report uses.
		mOrderId = UUID.randomUUID().toString().replace("-", "");
		// ordered goes out with an empty message before the channel pay starts.
		payCallBack.ordered(mOrderId, "");
		doPayImpl(orderParams);
	}

	public void submitUserInfo(UserInfoType type, UserInfo userInfo, SDKInterface.CompleteCallBack completeCallBack) {
		LogUtil.d(TAG, "submitUserInfo " + type);
		// Completes at once after logging the type; the role fields are not read here.
		completeCallBack.onComplete();
	}

	/**
	 * The channel handles the key press and answers through ExitCallBack whether the game or the
	 * channel shows an exit view.
	 */
	public abstract boolean onKeyDown(int code, KeyEvent keyEvent, SDKInterface.ExitCallBack exitCallBack);

	public abstract int getChannelId();

	public abstract String getChannelName();

	// Channel hooks.

	protected abstract void initImpl();

	protected abstract void doLoginImpl();

	protected abstract void doLogoutImpl();

	protected abstract void doPayImpl(OrderParams orderParams);

	protected abstract ConfigReader getConfigReader();

	protected abstract String getVersion();

	/**
	 * These defaults only log; loginSucceed and logoutSucceed call them, so a channel with a float
	 * view overrides them.
	 */
	protected void showFloatViewImpl() {
		LogUtil.d(TAG, "showFloatView");
	}

	protected void dismissFloatViewImpl() {
		LogUtil.d(TAG, "dismissFloatView");
	}

	// Reports from the channel.

	protected void initSucceed(String extendData) {
		// Uses the callback stored by init.
		mInitCallBack.initSucceed(extendData);
	}

	protected void initFailed(String error) {
		mInitCallBack.initFailed(error);
	}

	/**
	 * Stands in for OneSDK's login verification: builds the login parameters and reports the
	 * channel's uid and token as the login.
	 */
	protected void loginOneSDK(String uid, String token, BaseLoginParams loginParams) {
		// The map holds appId, channelId, version, uid and token plus any channel extras, and its
		// JSON text becomes the login message.
		HashMap<String, String> params = loginParams.buildParams(uid, token, getVersion());
		// Stored before loginSucceed, which reads both for analytics and the callback.
		mUid = uid;
		mToken = token;
		loginSucceed(new JSONObject(params).toString());
	}

	protected void loginSucceed(String msg) {
		// Runs analytics, then the float view, then the game's callback; the password argument is
		// always "".
		AnalyticsProvider.getAnalytics().logLoginSDK(mActivity, mUid);
		showFloatViewImpl();
		mLoginCallBack.succeed(mUid, mToken, "", msg);
	}

	protected void loginFailed(String msg) {
		mLoginCallBack.failed(msg);
	}

	protected void loginCancelled() {
		mLoginCallBack.cancelled();
	}

	protected void logoutSucceed() {
		// uid is logged before it is cleared, and the callback runs only after uid and token are
		// emptied.
		AnalyticsProvider.getAnalytics().logLogoutSDK(mActivity, mUid);
		dismissFloatViewImpl();
		mUid = "";
		mToken = "";
		mLogoutCallBack.succeed();
	}

	/**
	 * The order number of the pay under way.
	 */
	protected String getCommonOrderId() {
		// Equals the number sent to ordered in the latest doPay.
		return mOrderId;
	}

	protected void paySucceed(String msg) {
		// All three pay reports carry the number from the latest doPay.
		mPayCallBack.succeed(mOrderId, msg);
	}

	protected void payFailed(String msg) {
		mPayCallBack.failed(mOrderId, msg);
	}

	protected void payCancelled(String msg) {
		mPayCallBack.cancelled(mOrderId, msg);
	}

	// Activity lifecycle: a channel forwards what it needs, then completes.

	public void onCreate(SDKInterface.CompleteCallBack completeCallBack) {
		// Each lifecycle default completes immediately without touching the channel.
		completeCallBack.onComplete();
	}

	public void onStart(SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}

	public void onRestart(SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}

	public void onResume(SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}

	public void onPause(SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}

	public void onStop(SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}

	public void onDestroy(SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}

	/**
	 * The request code, result code and intent are ignored by default.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}

	public void onSaveInstanceState(Bundle outState, SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}

	public void onNewIntent(Intent intent, SDKInterface.CompleteCallBack completeCallBack) {
		completeCallBack.onComplete();
	}
}
