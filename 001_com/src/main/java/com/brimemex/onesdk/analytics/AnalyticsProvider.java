/*
 * Holds one DfgaAnalytics for the whole process, made once when the enum class is first loaded and
 * built with the ONE_TASK_ID task id; every caller of getAnalytics gets that same object.
 */
package com.brimemex.onesdk.analytics;

/**
 * Hands out the analytics for OneSDK's own data.
 */
public enum AnalyticsProvider {
    INSTANCE;

    private static final DfgaAnalytics ANALYTICS = new DfgaAnalytics(DfgaAnalytics.ONE_TASK_ID);

    public static DfgaAnalytics getAnalytics() {
        return ANALYTICS;
    }
}
