/*
 * Lazily created singleton that gets an analytics backend from AnalyticsProvider, registers the
 * app with it during construction, and then forwards events to it.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;

import com.tortatix.sdk.core.Proguard;
import com.tortatix.sdk.core.open.SDKCoreFacade;

import java.util.HashMap;

public class OneSDKAnalyticsAPI implements Proguard {
    private static OneSDKAnalyticsAPI INSTANCE = null;
    private IOneSDKAnalytics mIOneSDKAnalytics;

    private OneSDKAnalyticsAPI(Context context) {
        //初始化统计分析
        initAppInfo(context);
    }


    /**
     * Synchronized so that concurrent first calls build only one instance; only the first call
     * uses its context, and later arguments are ignored.
     */
    public static synchronized OneSDKAnalyticsAPI getInstance(Context context) {
        if (OneSDKAnalyticsAPI.INSTANCE == null) {
            INSTANCE = new OneSDKAnalyticsAPI(context);
        }
        return INSTANCE;
    }

    private void initAppInfo(Context context) {
        if (mIOneSDKAnalytics == null) {
            mIOneSDKAnalytics = AnalyticsProvider.getAnalytics();
            // Concatenation turns the app ID into a String, and the app key fills the channelId
            // slot.
            mIOneSDKAnalytics.initAppInfo(context, "" + SDKCoreFacade.getInstance().getAppId(), SDKCoreFacade.getInstance().getAppKey());
        }
    }

    public void logEvent(Context context, String event, HashMap paramMap) {
        // Events are dropped silently while no backend is set.
        if (mIOneSDKAnalytics != null)
            mIOneSDKAnalytics.logEvent(context, event, paramMap);
    }
}
