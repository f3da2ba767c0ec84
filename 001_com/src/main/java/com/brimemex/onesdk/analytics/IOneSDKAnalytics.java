/*
 * Contract for an analytics backend: register the app, then upload named events with optional
 * parameter maps.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;

import com.tortatix.sdk.core.Proguard;

import java.util.HashMap;

/**
 * 收集事件上报功能接口
 */
public interface IOneSDKAnalytics extends Proguard {
    void initAppInfo(Context context, String appId, String channelId);

    void logEvent(Context context, String eventName, HashMap paramsValue);
}
