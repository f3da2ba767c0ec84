/*
 * Reports app events and network request results to DfgaPlatform, tagging each call with a task ID
 * that separates OneSDK's own data (2) from game data (3). The constructor fixes the task ID, and
 * initAppInfo registers the app with the platform. For task 2 it reports the hard-coded SDK
 * version; for any other task it reports the installed package's versionName. The start, login and
 * logout helpers build an optional "userid" map and pass it to logEvent, which uploads under the
 * instance's task ID. The two network uploads always use task 2 and the SDK's own version.
 */
package com.brimemex.onesdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.DfgaPlatform;
import com.tortatix.sdk.core.open.SDKCoreFacade;
import com.tortatix.sdk.core.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class DfgaAnalytics implements IOneSDKAnalytics {
    private static final String TAG = "DfgaAnalytics";

    public static final String ONESDK_VERSION = "3.2.0";

    /**
     * OneSDK 自身数据使用的任务ID
     */
    public static final int ONE_TASK_ID = 2;
    /**
     * 游戏数据使用的任务ID
     */
    public static final int GAME_TASK_ID = 3;

    /**
     * The only constructor overwrites this default, so every instance uses the task ID it was
     * built with.
     */
    private int mTaskId = GAME_TASK_ID;

    private static final String ONESDK_VOLLEY = "Volley-OneSdk";
    private static final String ONESDK_VOLLEY_VERSION = "1.0.0";

    /**
     * Reads versionName of this app's own package; if the lookup fails it returns the four-letter
     * text "null" rather than a null reference.
     */
    public String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "null";
        }
        return pi.versionName;
    }

    public DfgaAnalytics(int taskId) {
        mTaskId = taskId;
    }

    @Override
    public void initAppInfo(Context context, String appId, String channelId) {
        String version;
        // Task 2 reports version 3.2.0 regardless of the host app, while any other ID, e.g. 3,
        // reports the host app's versionName.
        if (mTaskId == ONE_TASK_ID) {
        version = ONESDK_VERSION;
        } else {
        version = getAppVersion(context);
        }
        // The appId and channelId arguments are not forwarded; both values are read from
        // SDKCoreFacade at call time.
        DfgaPlatform.getInstance().initAppInfo(context, mTaskId, SDKCoreFacade.getInstance().getAppId(),
        SDKCoreFacade.getInstance().getChannelId(), version, AccessType.DEFAULT);
    }

        /*事件接口*/


    /**
     * 启动SDK
     *
     * @param activity Activity的实例
     */
    public void logStartSDK(Activity activity) {
        LogUtil.d(TAG, "startSDK");
        // Passes null as the parameter map, so the start event carries no fields.
        logEvent(activity, "startSDK", null);
    }

    /**
     * SDK登录使用的事件
     *
     * @param activity Activity的实例
     * @param uid      用户ID
     */
    public void logLoginSDK(Activity activity, String uid) {
        // Raw HashMap with a single entry; a null uid is stored as a null value, which HashMap
        // accepts.
        HashMap map = new HashMap();
        map.put("userid", uid);
        LogUtil.d(TAG, "loginSDK");
        logEvent(activity, "loginSDK", map);
    }

    /**
     * SDK登出使用的事件
     *
     * @param activity Activity的实例
     * @param uid      用户ID
     */
    public void logLogoutSDK(Activity activity, String uid) {
        HashMap map = new HashMap();
        map.put("userid", uid);
        LogUtil.d(TAG, "logoutSDK");
        logEvent(activity, "logoutSDK", map);
    }

    /**
     * 应用内事件上传
     *
     * @param context  context对象
     * @param event    某事件的名字
     * @param paramMap 需要上报的某事件的参数
     */
    @Override
    public void logEvent(Context context, String event, HashMap paramMap) {
        DfgaPlatform.getInstance().uploadEvent(context, mTaskId, event, paramMap);
    }

        /*收集网络请求接口*/


    /**
     * 上传网络异常
     *
     * @param context        context对象
     * @param url            请求的url
     * @param responseCode   响应码
     * @param net_error_code 网络错误码
     * @param hintMap        附加信息
     */
    public void uploadNetError(Context context, String url, String responseCode, String net_error_code, Map hintMap) {
        // Uses ONE_TASK_ID whatever mTaskId is, plus the fixed Volley-OneSdk 1.0.0 library tag, so
        // network errors are always filed as OneSDK data.
        DfgaPlatform.getInstance().uploadNetError(context, ONE_TASK_ID, ONESDK_VERSION, url, responseCode, net_error_code, ONESDK_VOLLEY, ONESDK_VOLLEY_VERSION, hintMap);
    }

    /**
     * 上传网络请求成功
     *
     * @param context      context对象
     * @param url          请求的url
     * @param responseCode 响应码
     * @param netDelay     网络延迟
     * @param hintMap      附加信息
     */
    public void uploadNetCorrect(Context context, String url, String responseCode, int netDelay, Map<String, String> hintMap) {
        // Also filed under task 2 with the SDK version, but unlike the error upload it sends no
        // network library name.
        DfgaPlatform.getInstance().uploadNetCorrect(context, ONE_TASK_ID, ONESDK_VERSION, url, responseCode, netDelay, hintMap);
    }
}
