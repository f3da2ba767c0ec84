package com.tortatix.dfga.sdk.dfga;

import android.content.Context;

import com.tortatix.dfga.sdk.AccessType;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一调用接口类
 *
 */
public interface GameCommon {

    /**
     * 释放SDK资源
     *
     * @param context the application context
     */
    public void dispose(Context context);

    /**
     * 获取设备相关信息
     *
     * @param context application context
     * @return the Map contains device information
     */
    public HashMap<String, String> getDeviceInfo(Context context);

    /**
     * 启动时初始化应用数据
     */
    @Deprecated
    public void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion);

    /**
     * Non-deprecated initialisation. It takes the same four values as the deprecated form plus an
     * AccessType.
     */
    public void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion, AccessType type);

    /**
     * Same as the overload above with the needFetchConfig flag added. All three overloads end in
     * CorePlatform.initAppInfo.
     */
    public void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion, AccessType type, boolean needFetchConfig);

    /**
     * 设置是否为调试模式
     */
    public void setDebugMode(boolean debug);

    /**
     * Takes a raw HashMap while the network methods accept any Map, so callers holding another Map
     * type must copy it first.
     */
    public void uploadEvent(Context context, int taskId, String eventKey, HashMap properties);

    /**
     * @param taskId              the task the report belongs to
     * @param taskVersion         the task's version
     * @param urlOriginal         the requested url
     * @param rcd                 the response code
     * @param netLogDetailVersion sent as "ndl"
     * @param timeCostMap         sent as the hint, as JSON
     */
    public void uploadNetCorrect(Context context, int taskId, String taskVersion, String urlOriginal, String rcd, int netLogDetailVersion, Map timeCostMap);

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
    public void uploadNetError(Context context, int taskId, String taskVersion, String url,
                               String reportCode, String netErrorCode, String netLogBody, String netLogVersion, Map timeCostMap);

}
