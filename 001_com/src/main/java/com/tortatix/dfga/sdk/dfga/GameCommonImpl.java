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
    public final void initAppInfo(Context context, int GameId, int Pid, int Version, String Secret) {
        // Deprecated overload with no AccessType; whatever default applies is chosen inside
        // CorePlatform.
        CorePlatform.getInstance().initAppInfo(context, GameId, Pid, Version, Secret);
    }

    @Override
    public final void initAppInfo(Context context, int GameId, int Pid, int Version, String Secret, AccessType type) {
        // Only this overload logs the access type, and only when Logger debug mode is on.
        Logger.d("GameCommonI", "initAppInfo.AccessType = " + type);
        CorePlatform.getInstance().initAppInfo(context, GameId, Pid, Version, Secret, type);
    }

    @Override
    public final void initAppInfo(Context context, int GameId, int Pid, int Version, String Secret, AccessType type, boolean offline) {
        // The offline flag is passed through as given, with no check here.
        CorePlatform.getInstance().initAppInfo(context, GameId, Pid, Version, Secret, type, offline);
    }

    @Override
    public final void setDebugMode(boolean debug) {
        // Debug mode is a process-wide Logger setting. It is not tied to a context and affects
        // logging across the SDK.
        Logger.setDebugMode(debug);
    }

    /**
     * @param context    application context
     * @param eventId    ID - of the event
     * @param eventKey   KEY - Key for categorizing the event on visit as examples ’completed level’, ’purchased item’, ’selected checkbox’
     * @param properties Free Text value with eg. level of difficulty and other aspects of the event. Value-KEY. If empty the 'value' field shall be set to 'null'.(Optional)
     */
    @Override
    public final void uploadEvent(Context context, int eventId, String eventKey, HashMap properties) {
        // The raw HashMap is forwarded as is; no copy or key check is made here.
        CorePlatform.getInstance().uploadEvent(context, eventId, eventKey, properties);
    }

    /**
     * @param eventId      ID - of the event
     * @param eventKey     KEY - Key for categorizing the event on visit as examples ’completed level’, ’purchased item’, ’selected checkbox’
     * @param nFrom        格式：url=<地址>或game=<地址>
     * @param nTo          格式：ip=<IP>或host=<主机>或game=<名称>
     * @param nType        网络校正的类型
     * @param properties   Free Text value with eg. level of difficulty and other aspects of the event. Value-KEY. If empty the 'value' field shall be set to 'null'.(Optional)
     */
    @Override
    public final void uploadNetCorrect(Context context, int eventId, String eventKey, String nFrom, String nTo, int nType, Map properties) {
        // nFrom and nTo are forwarded unparsed, so they must already be in the formats listed
        // above.
        CorePlatform.getInstance().uploadNetCorrect(context, eventId, eventKey, nFrom, nTo, nType, properties);
    }

    /**
     * @param eventId      ID - of the event
     * @param eventKey     KEY - Key for categorizing the event on visit as examples ’completed level’, ’purchased item’, ’selected checkbox’
     * @param nTo          格式：ip=<IP>或host=<主机>或game=<名称>
     * @param properties   Free Text value with eg. level of difficulty and other aspects of the event. Value-KEY. If empty the 'value' field shall be set to 'null'.(Optional)
     */
    @Override
    public final void uploadNetError(Context context, int eventId, String eventKey, String nTo,
                                     String seq, String url, String docid, String gameid, Map properties) {
        // seq, url, docid and gameid are forwarded as plain strings with no checking here.
        CorePlatform.getInstance().uploadNetError(context, eventId, eventKey, nTo, seq, url, docid, gameid, properties);
    }
}
