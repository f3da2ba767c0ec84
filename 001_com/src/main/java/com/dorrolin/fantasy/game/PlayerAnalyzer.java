/*
 * Logs each event at most once under a ledo_ or umeng_ prefix. Install-wide events are marked in
 * the player_analyzer SharedPreferences, so they stay logged across restarts. Run-wide events are
 * kept in a static set that starts empty in each new process. The two prefixes are independent, so
 * the same event name can be logged once under each. GameApp must already exist, because the
 * install path reads preferences through GameApp.getApp().
 */
package com.dorrolin.fantasy.game;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;

/**
 * Records player funnel events once per install or once per run. The services behind it are not in
 * this build, so each recorded event is written to the Android log.
 */
public class PlayerAnalyzer
{
	private static final String TAG = "PlayerAnalyzer";
	private static final String PREFS_NAME = "player_analyzer";
	/**
	 * Keys already logged in this process. The set is never cleared, so repeats do nothing until
	 * the process ends.
	 */
	private static HashSet<String> s_recordedThisPlay = new HashSet<String>();

	public static void ledo_RecordEventOneTimeAtFirstPlayOneInstall(String eventName)
	{
		recordOncePerInstall("ledo_", eventName);
	}

	public static void umeng_RecordEventOneTimeAtFirstPlayOneInstall(String eventName)
	{
		recordOncePerInstall("umeng_", eventName);
	}

	public static void ledo_RecordEventOneTimeOnePlayTilEnterScene(String eventName)
	{
		recordOncePerPlay("ledo_", eventName);
	}

	public static void umeng_RecordEventOneTimeOnePlayTilEnterScene(String eventName)
	{
		recordOncePerPlay("umeng_", eventName);
	}

	private static void recordOncePerInstall(String service, String eventName)
	{
		SharedPreferences prefs = GameApp.getApp().getSharedPreferences(PREFS_NAME, 0);
		String key = service + eventName;
		// The flag is written with commit, which writes synchronously, before the log line. A key
		// stays marked even if the app dies right after.
		if (!prefs.getBoolean(key, false)) {
			prefs.edit().putBoolean(key, true).commit();
			Log.i(TAG, key);
		}
	}

	private static void recordOncePerPlay(String service, String eventName)
	{
		// add returns false for a key already present. For example, a second ledo_X call in the
		// same run logs nothing.
		if (s_recordedThisPlay.add(service + eventName)) {
			Log.i(TAG, service + eventName);
		}
	}
}
