// Stand-in for the ccplay channel SDK (outside code): sign-in of a user it makes itself, billing
// that answers unpaid (201) unless a test sets another code, the float window flag, the exit
// dialog answered as confirmed, and a record of the calls a test checks.
package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CCPaySdk {
	public static final int PAY_SUCCESS = 200;
	public static final int PAY_FAIL = 201;

	private static CCPaySdk sInstance;
	private static int sNextPayCode = PAY_FAIL;

	private boolean mFloatingShown;
	private boolean mLastAutoLogin;
	private String mLastPayPrice;
	private final List<String> mLifecycleCalls = new ArrayList<String>();

	public static synchronized CCPaySdk getInstance() {
		if (sInstance == null) {
			sInstance = new CCPaySdk();
		}
		return sInstance;
	}

	/**
	 * For tests: the code the next pay answers with; later pays answer 201 again.
	 */
	public static void setNextPayCode(int code) {
		sNextPayCode = code;
	}

	public void initApplication(Application application) {
	}

	public void onCreate(Activity activity) {
		mLifecycleCalls.add("onCreate");
	}

	public void onResume(Activity activity) {
		mLifecycleCalls.add("onResume");
	}

	public void onPause(Activity activity) {
		mLifecycleCalls.add("onPause");
	}

	public void onRestart(Activity activity) {
		mLifecycleCalls.add("onRestart");
	}

	public void onStop(Activity activity) {
		mLifecycleCalls.add("onStop");
	}

	public void onDestroy(Activity activity) {
		mLifecycleCalls.add("onDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		mLifecycleCalls.add("onActivityResult");
	}

	/**
	 * This stand-in's sign-in never expires, so the listener is never told of a lost login.
	 */
	public void setOnLoginOutListener(SdkLogoutListener listener) {
	}

	/**
	 * Signs in this install's user (its uid is made once and kept) with a fresh token.
	 */
	public void login(Activity activity, boolean autoLogin, SdkLoginListener listener) {
		mLastAutoLogin = autoLogin;
		SharedPreferences prefs = activity.getSharedPreferences("ccpay_stand_in", Activity.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(100000 + (int) (Math.random() * 900000));
			prefs.edit().putString("uid", uid).apply();
		}
		SdkUser user = new SdkUser();
		user.uid = uid;
		user.token = UUID.randomUUID().toString();
		listener.onLoginSuccess(user);
	}

	public void logout(Activity activity) {
	}

	/**
	 * The price is in yuan with two decimals.
	 */
	public void pay(Activity activity, String orderId, String productName, String price, String extra, SdkPayListener listener) {
		mLastPayPrice = price;
		int code = sNextPayCode;
		sNextPayCode = PAY_FAIL;
		listener.onPayResult(code, orderId, code == PAY_SUCCESS ? UUID.randomUUID().toString() : "");
	}

	public void showFloating(Activity activity) {
		mFloatingShown = true;
	}

	public void dismissFloating(Activity activity) {
		mFloatingShown = false;
	}

	/**
	 * The exit dialog: answered as confirmed.
	 */
	public void exitApp(Activity activity, SdkExitAppListener listener) {
		listener.onExitApp();
	}

	public void killApp(Activity activity) {
		activity.finish();
	}

	public boolean isFloatingShown() {
		return mFloatingShown;
	}

	public boolean getLastAutoLogin() {
		return mLastAutoLogin;
	}

	public String getLastPayPrice() {
		return mLastPayPrice;
	}

	public List<String> getLifecycleCalls() {
		return mLifecycleCalls;
	}
}
