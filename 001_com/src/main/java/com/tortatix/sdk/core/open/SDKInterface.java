/*
 * Groups the callback interfaces SDKBase stores and calls back: completion of lifecycle and role
 * calls, plus init, login, logout, pay and exit results.
 */
package com.tortatix.sdk.core.open;

import com.tortatix.sdk.core.Proguard;

/**
 * The callbacks through which SDKBase reports to its caller.
 */
public interface SDKInterface extends Proguard {
	interface CompleteCallBack {
		void onComplete();
	}

	interface InitCallBack {
		void initSucceed(String extendData);

		void initFailed(String error);
	}

	interface LogoutCallBack {
		void succeed();

		void failed(String error);
	}

	interface LoginCallBack {
		/**
		 * SDKBase passes password as "", and after loginOneSDK the message is the login parameters
		 * as JSON text.
		 */
		void succeed(String userId, String token, String password, String message);

		void failed(String message);

		void cancelled();
	}

	interface PayCallBack {
		/**
		 * order is the 32-character number doPay generated, the same one reported through ordered.
		 */
		void succeed(String order, String message);

		void failed(String order, String message);

		void cancelled(String order, String message);

		/**
		 * The order is created; the channel pay follows.
		 */
		void ordered(String order, String message);
	}

	interface ExitCallBack {
		/**
		 * The channel has no exit view: the game shows its own.
		 */
		void onGameHasExitView();

		/**
		 * The channel showed its own exit view.
		 */
		void onChannelHasExitView();
	}
}
