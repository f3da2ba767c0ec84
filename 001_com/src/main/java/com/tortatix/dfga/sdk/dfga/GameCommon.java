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
    public void initAppInfo(Context context, int GameId, int Pid, int Version, String Secret);

    /**
     * Non-deprecated initialisation. It takes the same four values as the deprecated form plus an
     * AccessType.
     */
    public void initAppInfo(Context context, int GameId, int Pid, int Version, String Secret, AccessType type);

    /**
     * Same as the overload above with an offline flag added. All three overloads end in
     * CorePlatform.initAppInfo.
     */
    public void initAppInfo(Context context, int GameId, int Pid, int Version, String Secret, AccessType type, boolean offline);

    /**
     * 设置是否为调试模式
     */
    public void setDebugMode(boolean debug);

    /**
     * Takes a raw HashMap while the network methods accept any Map, so callers holding another Map
     * type must copy it first.
     */
    public void uploadEvent(Context context, int eventId, String eventKey, HashMap properties);

    /**
     * @param eventId      ID - of the event
     * @param eventKey     KEY - Key for categorizing the event on visit as examples ’completed level’, ’purchased item’, ’selected checkbox’
     * @param nFrom        格式：url=<地址>或game=<地址>
     * @param nTo          格式：ip=<IP>或host=<主机>或game=<名称>
     * @param nType        网络校正的类型
     * @param properties   Free Text value with eg. level of difficulty and other aspects of the event. Value-KEY. If empty the 'value' field shall be set to 'null'.(Optional)
     */
    public void uploadNetCorrect(Context context, int eventId, String eventKey, String nFrom, String nTo, int nType, Map properties);

    /**
     * @param eventId      ID - of the event
     * @param eventKey     KEY - Key for categorizing the event on visit as examples ’completed level’, ’purchased item’, ’selected checkbox’
     * @param nTo          格式：ip=<IP>或host=<主机>或game=<名称>
     * @param properties   Free Text value with eg. level of difficulty and other aspects of the event. Value-KEY. If empty the 'value' field shall be set to 'null'.(Optional)
     */
    public void uploadNetError(Context context, int eventId, String eventKey, String nTo,
                               String seq, String url, String docid, String gameid, Map properties);

}
