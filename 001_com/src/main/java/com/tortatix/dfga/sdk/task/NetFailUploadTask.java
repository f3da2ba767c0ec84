/*
 * Builds a network diagnostics record for a failed request and then uploads it. In the background,
 * buildNetInfo gathers the request URL and codes, the DNS resolution of its host and the Wi-Fi
 * DHCP DNS servers into one Gson JsonObject, and stores its text in the event through setNetw.
 * onPostExecute then hands the event to UploadNetErrorEventTask with UrlConfig.getReportUrls, so
 * resolution finishes off the main thread before the upload task starts.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.LocationApplication;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.net.UrlConfig;
import com.tortatix.dfga.sdk.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class NetFailUploadTask extends AsyncTask<Void, Void, Void> {
    private final String logTag = "NetFailUploadTask";

    private Context appContext;
    private Event event;
    private String url;
    private String reportCode;
    private String netErrorCode;
    private String netLogBody;
    private String netLogVersion;

    public NetFailUploadTask(Context context, Event event, String strUrl,
            String reportCode, String netErrorCode, String netLogBody, String netLogVersion) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = LocationApplication.getInstance().getApplicationContext();
        }
        this.event = event;
        this.url = strUrl;
        this.reportCode = reportCode;
        this.netErrorCode = netErrorCode;
        this.netLogBody = netLogBody;
        this.netLogVersion = netLogVersion;
    }

    private Void buildNetInfo() {
        JsonObject netObj = new JsonObject();
        netObj.addProperty("url", url);
        netObj.addProperty("rcd", reportCode);
        netObj.addProperty("nec", netErrorCode);
        netObj.addProperty("nlb", netLogBody);
        netObj.addProperty("nlv", netLogVersion);
        //域名解析IP地址数组
        List<String> hosts = null;
        List<String> ips = null;
        InetAddress[] addresses = null;
        try {
            // Resolves the URL's host when Uri parsing finds one, and otherwise passes the raw url
            // string to getAllByName. An UnknownHostException is only printed, which leaves
            // addresses null.
            String host = url == null ? null : Uri.parse(url).getHost();
            addresses = InetAddress.getAllByName(host == null ? url : host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // hosts and ips are filled in parallel with one entry per resolved address, so index i in
        // both lists describes the same address.
        if (addresses != null && addresses.length > 0) {
            hosts = new ArrayList<String>();
            ips = new ArrayList<String>();
            InetAddress address = null;
            for (int i = 0; i < addresses.length; i++) {
                address = addresses[i];
                hosts.add(address.getHostName());
                ips.add(address.getHostAddress());
            }
        }
        JSONArray hostArray = null;
        if (null != hosts && hosts.size() > 0) {
            hostArray = new JSONArray(hosts);
        } else {
            hostArray = new JSONArray();
        }
        // The array is added as its JSON text, so hoa holds a string rather than a nested array. A
        // failed lookup gives the text [] here and for ipl.
        netObj.addProperty("hoa", hostArray.toString());
        JSONArray ipArray = null;
        if (null != ips && ips.size() > 0) {
            ipArray = new JSONArray(ips);
        } else {
            ipArray = new JSONArray();
        }
        netObj.addProperty("ipl", ipArray.toString());

        //Dhcp协议
        WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        // A missing Wi-Fi service or DHCP info is replaced by an empty DhcpInfo, whose zero dns
        // fields render as 0.0.0.0.
        if (dhcp == null) {
            dhcp = new DhcpInfo();
        }
        List<String> dns = new ArrayList<String>();
        dns.add(intToIp(dhcp.dns1));
        dns.add(intToIp(dhcp.dns2));
        JSONArray dnsArray = new JSONArray(dns);
        netObj.addProperty("dnl", dnsArray.toString());
        event.setNetw(netObj.toString());
        return null;
    }

    /**
     * Reads the int low byte first: 0x0100A8C0 yields 0xC0=192, 0xA8=168, 0x00=0 and 0x01=1, which
     * gives 192.168.0.1.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return buildNetInfo();
    }

    /**
     * Runs on the main thread after buildNetInfo has set the netw field; the upload itself runs in
     * a separate AsyncTask.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Logger.warn(logTag, "net fail upload:---------- event over");
        List<String> urls = UrlConfig.getReportUrls();
        UploadNetErrorEventTask uploadTask = new UploadNetErrorEventTask(appContext, urls);
        uploadTask.execute(event);
    }
}
