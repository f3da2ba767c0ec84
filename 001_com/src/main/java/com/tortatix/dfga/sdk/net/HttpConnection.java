/*
 * Performs the raw HTTP exchanges for Downloader. The GET returns the response body. The POST
 * sends a body, gzipped when asked, with a ts header and a key header signed over the timestamp, a
 * key constant and the body length. Both methods read the reply as UTF-8, return it only for
 * status 200, and turn every other status and every exception into null. The instance keeps the
 * timestamp of its latest POST.
 */
package com.tortatix.dfga.sdk.net;

import com.tortatix.dfga.sdk.init.SdkConstants;
import com.tortatix.dfga.sdk.util.GzipUtils;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.SignUtils;
import com.tortatix.dfga.sdk.util.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("WeakerAccess")
public final class HttpConnection {
    /**
     * Overwritten at the start of each httpPost; it belongs to the instance, not to a single
     * request.
     */
    private String lastTimestamp;

    public final String httpGet(RequestParams requestParams) {
        String result = null;
        try {
            final URL url = new URL(requestParams.getUrl());
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(requestParams.getTimeout());
            connection.setReadTimeout(requestParams.getTimeout());


            Logger.debug("AndroidHttpConnection", "\n\n-- url:" + connection.getRequestMethod()
                    + "\n" + connection.getURL());


            // For statuses of 400 and above HttpURLConnection throws here, so those cases end in
            // the catch block; statuses that do not throw but are not 200 are rejected below.
            final InputStream inputStream = connection.getInputStream();
            result = StreamUtils.readString(inputStream, "UTF-8");

            Logger.debug("AndroidHttpConnection", "server back---------" + result);
            Logger.debug("AndroidHttpConnection", connection.getResponseMessage());

            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                Logger.debug("AndroidHttpConnection", "succeed");
                Logger.debug("AndroidHttpConnection", connection.getResponseMessage());
            } else {
                Logger.debug("AndroidHttpConnection",
                        "getConfigContent error code " + String.valueOf(connection.getResponseCode()));
                result = null;
            }
        } catch (Exception e) {
            Logger.error("AndroidHttpConnection", "error when getConfigContent: " + e);
            result = null;
        }
        return result;
    }

    /**
     * Headers, timeouts and the method must all be set before getOutputStream, which connects;
     * HttpURLConnection rejects request properties set after that point.
     */
    public final String httpPost(RequestParams requestParams, boolean zip) {
        String result = null;
        try {
            String urlParameters = requestParams.getBody();
            URL url = new URL(requestParams.getUrl());
            HttpURLConnection con = (HttpURLConnection) url
                    .openConnection();
            con.setDoOutput(true);
            //设置请求头
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8;json");
            if (zip) {
                con.setRequestProperty("Content-Encoding", "gzip");
            }

            //获取时间戳
            lastTimestamp = "" + System.currentTimeMillis();
            con.setRequestProperty("ts", lastTimestamp);
            con.setConnectTimeout(requestParams.getTimeout());
            con.setReadTimeout(requestParams.getTimeout());
            // The signed length has to describe the bytes actually sent: the gzipped size when zip
            // is set, otherwise the raw byte count from getBytes, which uses the platform default
            // charset. A null body leaves it at 0.
            int paramLength = 0;
            if (urlParameters != null) {
                if (!zip) {
                    byte[] array = urlParameters.getBytes();
                    paramLength = array.length;
                } else {
                    paramLength = GzipUtils.gzippedLength(urlParameters);
                }
            }
            // The signature input is the timestamp, the key constant and the length joined as
            // text; for ts 1000 and length 42 it is 1000, then the constant, then 42, and the ts
            // header carries the same timestamp.
            Logger.debug("AndroidHttpConnection", "after gzip length:" + paramLength);
            Logger.debug("AndroidHttpConnection", "currentTime+length:" + lastTimestamp + paramLength);
            //获取权限签名字符串
            String key = SignUtils.sign(lastTimestamp + SdkConstants.PRIVATE_KEY + paramLength);
            Logger.debug("AndroidHttpConnection", "key:" + key);
            con.setRequestProperty("key", key);
            con.setRequestMethod("POST");

            Logger.debug("AndroidHttpConnection", "\n\n-- url:" + con.getRequestMethod()
                    + "\n" + con.getURL());
            Logger.debug("AndroidHttpConnection", "\n\n-- url param:" + urlParameters);


            OutputStream wr = con.getOutputStream();


            // With zip set, the body is compressed again here, separately from the length
            // computation above.
            if (zip && urlParameters != null) {
                byte[] bytes = GzipUtils.gzip(urlParameters);
                if (bytes != null) {
                    wr.write(bytes);
                }
            } else if (urlParameters != null) {
                wr.write(urlParameters.getBytes());
            }

            // Closing the output stream completes the request body before the response is read.
            wr.flush();
            wr.close();

            InputStream inputStream = con.getInputStream();
            result = StreamUtils.readString(inputStream, "UTF-8");

            Logger.debug("AndroidHttpConnection", "server back---------" + result);

            // The body is read before the status check, so a success status other than 200 still
            // discards it.
            if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
                Logger.debug("AndroidHttpConnection", "succeed server give:\n" + con.getResponseMessage());
            } else {
                Logger.debug("AndroidHttpConnection",
                        "getUploadContent error code " + String.valueOf(con.getResponseCode()));
                result = null;
            }
        } catch (Exception e) {
            Logger.error("AndroidHttpConnection", "error when getUploadContent: " + e.getMessage());
            result = null;
        }
        return result;
    }

}
