/*
 * Builds the string map sent for a channel login. appId and channelId come from SDKCoreFacade, and
 * version, uid and token from the caller. The subclass may then add or replace entries.
 */
package com.tortatix.sdk.core.param;

import com.tortatix.sdk.core.Proguard;
import com.tortatix.sdk.core.open.SDKCoreFacade;

import java.util.HashMap;

/**
 * The login parameters sent for a channel login: the base fields, then what the channel adds.
 */
public abstract class BaseLoginParams implements Proguard {
	public HashMap<String, String> buildParams(String uid, String token, String version) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Read from the facade, so before SDKBase.init stores app info these become "0".
		params.put("appId", String.valueOf(SDKCoreFacade.getInstance().getAppId()));
		params.put("channelId", String.valueOf(SDKCoreFacade.getInstance().getChannelId()));
		params.put("version", version);
		params.put("uid", uid);
		params.put("token", token);
		// The subclass's return value is what callers receive, so it may add keys, overwrite the
		// base ones or return another map.
		return addExtraParams(params);
	}

	protected abstract HashMap<String, String> addExtraParams(HashMap<String, String> params);
}
