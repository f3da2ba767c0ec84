/*
 * Builds config and upload requests, sends them through one HttpConnection and parses the replies
 * with JsonParser. fetchConfig issues a GET. uploadTo packs a DeviceInfo and events into an
 * UploadInfo, serialises it with HintConverter and posts it; uploadWithFallback and uploadToRcUrl
 * choose the target URL from UrlConfig. Network failures and empty replies come back as null
 * rather than as exceptions.
 */
package com.tortatix.dfga.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.Result;
import com.tortatix.dfga.sdk.bean.UploadInfo;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.util.HintConverter;
import com.tortatix.dfga.sdk.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class Downloader {
    private HttpConnection connection;

    /**
     * The context is only checked for null and is not stored; with a null context, connection
     * stays null.
     */
    public Downloader(Context context) {
        if (context != null) {
            connection = new HttpConnection();
        }
    }

    /**
     * Returns null when httpGet yields no body, which covers its network and non-200 failures, or
     * when parsing throws.
     */
    private Result requestConfig(String url, TypeToken<Result> typeToken) {
        Result jsonResult = null;
        RequestParams requestParams = new RequestParams(url, (short) 1);
        String jsonStr = connection.httpGet(requestParams);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonResult = JsonParser.fromJson(jsonStr, typeToken);
            } catch (Exception e) {
                Logger.error("Downloader", "sendGetConfigRequest " + e.getMessage());
                jsonResult = null;
            }
        }
        return jsonResult;
    }

    /**
     * A null url becomes the empty string. An empty reply returns null, but a parse exception
     * keeps and returns the freshly created UploadInfoResult, so callers get a non-null object in
     * that case.
     */
    private UploadInfoResult requestUpload(String url, String paramsStr, TypeToken<UploadInfoResult> typeToken, boolean zip) {
        UploadInfoResult jsonResult = new UploadInfoResult();
        if (url == null) {
            url = "";
        }
        RequestParams requestParams = new RequestParams(url, (short) 1, paramsStr);
        String jsonStr = connection.httpPost(requestParams, zip);
        if (TextUtils.isEmpty(jsonStr)) {
            jsonResult = null;
        } else {
            try {
                jsonResult = JsonParser.fromJson(jsonStr, typeToken);
            } catch (Exception e) {
                Logger.error("Downloader", "sendUploadInfoRequest " + e.getMessage());
            }
        }
        return jsonResult;
    }

    public final Result fetchConfig(int tid, int aid) {
        // getConfigUrl already ends in ?, so the query is appended directly: tid 3 and aid 7 give
        // the base URL followed by /getconfig?tid=3&aid=7.
        final String url = UrlConfig.getConfigUrl() + "tid=" + tid + "&aid=" + aid;
        return requestConfig(url, new TypeToken<Result>(){});
    }

    public final UploadInfoResult uploadWithFallback(DeviceInfo deviceInfo, List<Event> list) {
        List<String> rcUrls = UrlConfig.getReportUrls() ;

        UploadInfoResult uploadInfo = null ;
        // Uploads only when UrlConfig supplies exactly two URLs, otherwise returns null. The
        // second URL is tried when the first gives null or a result other than 0, and that second
        // outcome is returned as is.
        if (rcUrls.size() == 2) {
            uploadInfo = uploadTo(deviceInfo, list, rcUrls.get(0), true) ;
            if(uploadInfo == null || uploadInfo.getResult() != 0) {
                // first report url failed, try the second one
                uploadInfo = uploadTo(deviceInfo, list, rcUrls.get(1), true) ;
            }
        }
        return uploadInfo ;
    }

    public final UploadInfoResult uploadTo(DeviceInfo deviceInfo, List<Event> list, String rcUrl, boolean zip) {
        // Null arguments are replaced by an empty DeviceInfo and an empty list, so a payload is
        // always built and sent.
        if (deviceInfo == null) {
            Logger.debug("Downloader", "uploadDeviceInfo--paramsStr----deviceinfo null");
            deviceInfo = new DeviceInfo();
        } else {
            Logger.debug("Downloader", "uploadDeviceInfo--paramsStr----deviceinfo : " + deviceInfo);
        }
        if (list == null) {
            Logger.debug("Downloader", "uploadDeviceInfo--paramsStr----deviceinfo null");
            list = new ArrayList<>();
        } else {
            Logger.debug("Downloader", "uploadDeviceInfo--paramsStr----events : " + list);
        }

        UploadInfo uploadInfo = new UploadInfo(deviceInfo, list);

        final Type type = new TypeToken<UploadInfo>() {
        }.getType();
        final String paramsStr = HintConverter.toJson(uploadInfo, type);
        Logger.debug("Downloader", "uploadEventInfo--paramsStr : " + paramsStr);

        return requestUpload(rcUrl, paramsStr, new TypeToken<UploadInfoResult>() {
        }, zip);
    }


    public final UploadInfoResult uploadToRcUrl(DeviceInfo deviceInfo, List<Event> list) {
        // Depends on UrlConfig.selectRegion having set baseUrl; before that call, string
        // concatenation turns the URL into null/rc.
        String rcUrl = UrlConfig.getRcUrl();
        return uploadTo(deviceInfo, list, rcUrl, true);
    }
}
