/*
 * Both LogEvent overloads end in one Android info log under the FlurryManager tag. A prefix on the
 * message marks timed events.
 */
package com.dorrolin.fantasy.game;

import android.util.Log;

/**
 * Game event log. The analytics service behind it is not in this build, so each event is written
 * to the Android log.
 */
public class FlurryManager
{
	private static final String TAG = "FlurryManager";

	/** Logged when the SDK login ends in success. */
	public static final String flurryEndEvent = "EVENT_SDKLOGIN_SUCCESS";

	public static void LogEvent(String eventName)
	{
		// An event logged without a flag counts as untimed.
		LogEvent(eventName, false);
	}

	public static void LogEvent(String eventName, boolean timed)
	{
		// For example, a timed EVENT_SDKLOGIN_SUCCESS is logged as "timed event:
		// EVENT_SDKLOGIN_SUCCESS".
		Log.i(TAG, (timed ? "timed event: " : "event: ") + eventName);
	}
}
