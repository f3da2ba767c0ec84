/*
 * Loads a JSON config file from the app's assets, parses it, and passes only its init object to
 * the subclass. The subclass turns that object into named Param values. readInitParams fixes the
 * reading steps, and readChannelInitParams is the part each channel supplies.
 */
package com.tortatix.sdk.core.config;

import android.content.Context;

import com.tortatix.sdk.core.Proguard;
import com.tortatix.sdk.core.param.Param;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the channel config that ships in the app's assets and hands its "init" object to the
 * channel.
 */
public abstract class ConfigReader implements Proguard {
	private static final String CONFIG_FILE = "onesdk_channel_config.json";

	private final Context mContext;

	public ConfigReader(Context context) {
		mContext = context;
	}

	public HashMap<String, Param> readInitParams() throws IOException, JSONException {
		StringBuilder content = new StringBuilder();
		// readLine drops line breaks, and JSON needs none between tokens, so the joined text
		// parses the same.
		BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(CONFIG_FILE), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				content.append(line);
			}
		} finally {
			// Closing the reader also closes the asset stream under it.
			reader.close();
		}
		// A missing file throws IOException, while malformed JSON or a missing init key throws
		// JSONException; both reach the caller.
		JSONObject config = new JSONObject(content.toString());
		return readChannelInitParams(config.getJSONObject("init"));
	}

	protected abstract HashMap<String, Param> readChannelInitParams(JSONObject initJson) throws JSONException;
}
