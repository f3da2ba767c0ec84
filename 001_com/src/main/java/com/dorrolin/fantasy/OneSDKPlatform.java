/*
 * Connects the SDK agent's callbacks to the game. SetSDKRelatedListener registers three listeners
 * on the inherited m_agentSDK: the first records init success in m_isInitSDKSuccess, and the other
 * two pass login, logout and pay results to the native side through JniProxy. supportFeature turns
 * a number from the game into a UserFunctionType and asks the user plugin about it. All of this
 * state lives in the base class: m_agentSDK, m_isInitSDKSuccess, s_isInSDKRun and gameActivity.
 */
package com.dorrolin.fantasy;

import android.app.Activity;

import com.dorrolin.fantasy.game.JniProxy;

import java.util.HashMap;

import fendebex.framework.enumtype.PayResultCode;
import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.listener.PayResultListener;
import fendebex.framework.listener.SDKActionListener;
import fendebex.framework.listener.UserActionListener;

/**
 * The OneSDK channel platform: reports the agent's init, user and pay results to the game.
 */
public class OneSDKPlatform extends ChannelPlatformInterfaceImpl {

	public OneSDKPlatform(Activity act) {
		super(act);
	}

	@Override
	public void SetSDKRelatedListener() {
		m_agentSDK.setSDKActionListener(new SDKActionListener() {
			@Override
			public void onSDKActionResult(SDKActionResultCode code, String msg, HashMap<String, String> hmInfo) {
				// Only success is recorded, so a failed init leaves the flag as it was.
				if (code == SDKActionResultCode.kSDKActionInitSuccess) {
					m_isInitSDKSuccess = true;
				}
			}
		});

		m_agentSDK.getUserPlugin().setActionListener(new UserActionListener() {
			@Override
			public void onUserActionResult(UserActionResultCode code, String msg, HashMap<String, String> hmInfo) {
				// Every user result clears s_isInSDKRun before the switch, including codes the
				// switch ignores.
				s_isInSDKRun = false;
				switch (code) {
				// Login outcomes reach the game as one number: 0 for success, 1 for failure, 2 for
				// cancel.
				case kLoginSuccess:
					JniProxy.onLogined(0);
					break;
				case kLoginFail:
					JniProxy.onLogined(1);
					break;
				case kLoginCancel:
					JniProxy.onLogined(2);
					break;
				case kLogoutSuccess:
					JniProxy.onLogout();
					break;
				// Exit closes the game activity and does not tell the native side first.
				case kExitGame:
					gameActivity.finish();
					break;
				default:
					break;
				}
			}
		});

		m_agentSDK.getIAPPlugin().setPayResultListener(new PayResultListener() {
			@Override
			public void onPayResult(PayResultCode code, String msg, HashMap<String, String> hmInfo) {
				// The game gets the PayResultCode's ordinal, so the numbers it sees follow the
				// enum's declaration order.
				JniProxy.onBuyFinished(code.ordinal());
			}
		});
	}

	/**
	 * nFeature is a UserFunctionType's ordinal; a number outside them is not supported.
	 */
	@Override
	public boolean supportFeature(int nFeature) {
		UserFunctionType[] types = UserFunctionType.values();
		// The range check runs first and short-circuits, so an out-of-range number never indexes
		// the array. For example, with five types, 4 is looked up, while 5 or -1 returns false
		// without calling the plugin.
		return nFeature >= 0 && nFeature < types.length && m_agentSDK.getUserPlugin().isSupportFunction(types[nFeature]);
	}

	/**
	 * This channel has nothing to do once the game has started.
	 */
	@Override
	public void postinitializeGame() {
	}
}
