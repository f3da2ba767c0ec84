/*
 * Value holder for one request: URL, optional body and timeout. charset, contentType and type are
 * stored but have no getters, so HttpConnection never reads them.
 */
package com.tortatix.dfga.sdk.net;

@SuppressWarnings("WeakerAccess")
public final class RequestParams {

    private String charset = "UTF-8";
    /**
     * Timeout in milliseconds: 10000 is 10 seconds. HttpConnection sets both the connect and the
     * read timeout from it.
     */
    private int timeout = 10000;
    private String contentType = "application/x-www-form-urlencoded" +
            ";charset=UTF-8" +
            ";json";
    private String url;
    private short type;
    private String body;

    public RequestParams(String url, short type) {
        this.url = url;
        this.type = type;
    }

    /**
     * httpPost reads the body; the two-argument constructor leaves it null, which httpPost sends
     * as an empty body with length 0.
     */
    public RequestParams(String url, short type, String body) {
        this.url = url;
        this.type = type;
        this.body = body;
    }


    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }
}
