/*
 * Lazily created singleton holding appId, appKey and channelId. setAppInfo is package-private, so
 * it is called only within this package, by SDKBase.init. Before that call the getters return 0,
 * null and 0.
 */
package com.tortatix.sdk.core.open;

import com.tortatix.sdk.core.Proguard;

/**
 * The app and channel values that SDKBase.init holds, for the parts that have no SDKBase.
 */
public class SDKCoreFacade implements Proguard {
	private static SDKCoreFacade sInstance;

	private int mAppId;
	private String mAppKey;
	private int mChannelId;

	public static synchronized SDKCoreFacade getInstance() {
		if (sInstance == null) {
			sInstance = new SDKCoreFacade();
		}
		return sInstance;
	}

	void setAppInfo(int appId, String appKey, int channelId) {
		mAppId = appId;
		mAppKey = appKey;
		mChannelId = channelId;
	}

	public int getAppId() {
		return mAppId;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public int getChannelId() {
		return mChannelId;
	}
}
