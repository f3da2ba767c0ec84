/*
 * Drives one login round trip the way the engine would. It starts the activity, calls login, waits
 * for the engine thread, and then prints the platform and the user state that JniProxy reports.
 */
package com.dorrolin.fantasy.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: launches GameApp from the manifest on Robolectric and plays the native engine's part,
 * calling JniProxy as the engine does and printing what comes back. Run it with the README's start
 * command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniProxy.class)
public class GameStart {
	@Test
	public void start() throws InterruptedException {
		ShadowJniProxy.reset();
		Robolectric.buildActivity(GameApp.class).setup();
		System.out.println("platform: " + JniProxy.getPlatformName() + " " + JniProxy.getPlatformID());
		JniProxy.login();
		// Login results reach the engine through its GL thread queue, so the statuses are printed
		// only after that queue has drained.
		ShadowJniProxy.awaitEngine();
		System.out.println("login status: " + ShadowJniProxy.loginStatuses);
		System.out.println("logged in: " + JniProxy.isLogined());
		System.out.println("user id: " + JniProxy.getUserID());
		System.out.println("user name: " + JniProxy.getUserName());
		System.out.println("session id: " + JniProxy.getSessionId());
	}
}
