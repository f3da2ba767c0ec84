/*
 * Supplies server URLs: a region-chosen base for config and rc requests, and a fixed pair of
 * report URLs. The dfga.server system property overrides both.
 */
package com.tortatix.dfga.sdk.net;

import com.tortatix.dfga.sdk.AccessType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "StringConcatenationMissingWhitespace"})
public final class UrlConfig {
    protected static String baseUrl;
    @SuppressWarnings("BooleanVariableAlwaysNegated")
    private static boolean testMode = false;
    /**
     * System property with a collection server's base URL (e.g. http://127.0.0.1:8750); when set,
     * baseUrl and both report URLs point at it.
     */
    public static final String SERVER_PROPERTY = "dfga.server";

    // Always returns two entries, which uploadWithFallback requires; when the property is set both
    // entries are the same address, so the fallback retries that same server.
    public static List<String> getReportUrls() {
        List<String> res = new ArrayList<>() ;
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            res.add(server + "/rcwarn") ;
            res.add(server + "/rcwarn") ;
            return res ;
        }
        res.add("https://log1.sdkvendor.example/rcwarn") ;
        res.add("https://log2.sdkvendor.example/rcwarn") ;
        return res ;
    }

    // testMode is never changed in this class, so EAST_ASIA takes the non-test host. The property,
    // when set, overrides either choice, and getRcUrl and getConfigUrl read baseUrl, so this must
    // run before them.
    public static void selectRegion(AccessType type) {
        switch (type) {
            case DEFAULT:
                baseUrl = "https://clientlog.sdkvendor.example";
                break;
            case EAST_ASIA:
                baseUrl = testMode ? "https://analysistest.gameplatform.example" : "https://analysis.gameplatform.example";
                break;
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            baseUrl = server;
        }
    }


    protected static String getRcUrl() {
        return baseUrl + "/rc";
    }

    protected static String getConfigUrl() {
        return baseUrl + "/getconfig?";
    }

}
