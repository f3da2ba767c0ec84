/*
 * Replaces JniProxy's native callbacks with static counters, so tests can check login statuses and
 * logouts without the engine library. The counters are shared across every test in the process,
 * which is why each setup calls reset.
 */
package com.dorrolin.fantasy.game;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * Records the calls JniProxy makes into the native engine.
 */
@Implements(JniProxy.class)
public class ShadowJniProxy {
	public static final List<Integer> loginStatuses = new ArrayList<Integer>();
	public static int logoutCount = 0;

	@Implementation
	protected static void nativeOnLogined(int status) {
		loginStatuses.add(status);
	}

	@Implementation
	protected static void nativeOnLogout() {
		logoutCount++;
	}

	/**
	 * Runs the main looper, then waits until the engine's GL thread has run what JniProxy queued.
	 */
	public static void awaitEngine() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		CountDownLatch done = new CountDownLatch(1);
		// A task queued after JniProxy's own tasks runs after them, so its countdown shows they
		// are done.
		GameApp.mView.queueEvent(done::countDown);
		if (!done.await(5, TimeUnit.SECONDS)) {
			throw new AssertionError("the engine's thread did not run");
		}
	}

	public static void reset() {
		loginStatuses.clear();
		logoutCount = 0;
	}
}
