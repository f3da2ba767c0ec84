package com.dorrolin.fantasy.game;

import android.util.Log;

/**
 * Game event log. The analytics service behind it is not in this build, so each event is written
 * to the Android log.
 */
public class FlurryManager
{
	private static final String TAG = "FlurryManager";

	/** Ends the timed event that JniProxy.login starts. */
	public static final String flurryEndEvent = "EVENT_JNIPROXY_SHOWLOGIN";

	public static void LogEvent(String eventName)
	{
		LogEvent(eventName, false);
	}

	public static void LogEvent(String eventName, boolean timed)
	{
		Log.i(TAG, (timed ? "timed event: " : "event: ") + eventName);
	}
}
