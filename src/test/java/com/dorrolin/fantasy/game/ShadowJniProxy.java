package com.dorrolin.fantasy.game;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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

	public static void reset() {
		loginStatuses.clear();
		logoutCount = 0;
	}
}
