package com.tortatix.dfga.sdk.dfga;

import android.content.Context;

import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.CorePlatform;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 核心平台操作清单
 * function: 将调用转交给核心平台
 */

public final class GameCommonImpl implements GameCommon {

    /**
     * Every method forwards to the CorePlatform singleton unchanged; this class holds no state of
     * its own.
     */
    @Override
    public final void dispose(Context context) {
        CorePlatform.getInstance().dispose(context);
    }

    /**
     * 获取设备相关信息
     *
     * @param context application context
     * @return the Map contains device information
     */
    @Override
    public final HashMap<String, String> getDeviceInfo(Context context) {
        return CorePlatform.getInstance().getDeviceInfo(context);
    }

    @Override
    public final void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion) {
        // Deprecated overload with no AccessType; whatever default applies is chosen inside
        // CorePlatform.
        CorePlatform.getInstance().initAppInfo(context, taskId, aid, channelId, taskVersion);
    }

    @Override
    public final void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion, AccessType type) {
        // Only this overload logs the access type, and only when Logger debug mode is on.
        Logger.d("GameCommonI", "initAppInfo.AccessType = " + type);
        CorePlatform.getInstance().initAppInfo(context, taskId, aid, channelId, taskVersion, type);
    }

    @Override
    public final void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion, AccessType type, boolean needFetchConfig) {
        // The needFetchConfig flag is passed through as given, with no check here.
        CorePlatform.getInstance().initAppInfo(context, taskId, aid, channelId, taskVersion, type, needFetchConfig);
    }

    @Override
    public final void setDebugMode(boolean debug) {
        // Debug mode is a process-wide Logger setting. It is not tied to a context and affects
        // logging across the SDK.
        Logger.setDebugMode(debug);
    }

    /**
     * @param context    application context
     * @param taskId     the task the event belongs to
     * @param eventKey   KEY - Key for categorizing the event on visit as examples ’completed level’, ’purchased item’, ’selected checkbox’
     * @param properties Free Text value with eg. level of difficulty and other aspects of the event. Value-KEY. If empty the 'value' field shall be set to 'null'.(Optional)
     */
    @Override
    public final void uploadEvent(Context context, int taskId, String eventKey, HashMap properties) {
        // The raw HashMap is forwarded as is; no copy or key check is made here.
        CorePlatform.getInstance().uploadEvent(context, taskId, eventKey, properties);
    }

    /**
     * @param taskId              the task the report belongs to
     * @param taskVersion         the task's version
     * @param urlOriginal         the requested url
     * @param rcd                 the response code
     * @param netLogDetailVersion sent as "ndl"
     * @param timeCostMap         sent as the hint, as JSON
     */
    @Override
    public final void uploadNetCorrect(Context context, int taskId, String taskVersion, String urlOriginal, String rcd, int netLogDetailVersion, Map timeCostMap) {
        CorePlatform.getInstance().uploadNetCorrect(context, taskId, taskVersion, urlOriginal, rcd, netLogDetailVersion, timeCostMap);
    }

    /**
     * @param taskId        the task the report belongs to
     * @param taskVersion   the task's version
     * @param url           the requested url; its host is resolved for the report
     * @param reportCode    the response code
     * @param netErrorCode  the network error code
     * @param netLogBody    sent as "nlb"
     * @param netLogVersion sent as "nlv"
     * @param timeCostMap   sent as the hint, as JSON
     */
    @Override
    public final void uploadNetError(Context context, int taskId, String taskVersion, String url,
                                     String reportCode, String netErrorCode, String netLogBody, String netLogVersion, Map timeCostMap) {
        // The codes and the net log are forwarded as plain strings with no checking here.
        CorePlatform.getInstance().uploadNetError(context, taskId, taskVersion, url, reportCode, netErrorCode, netLogBody, netLogVersion, timeCostMap);
    }
}
