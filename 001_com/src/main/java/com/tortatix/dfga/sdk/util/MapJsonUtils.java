/*
 * Converts a raw Map to JSON text with a default Gson, so entries with null values are left out.
 */
package com.tortatix.dfga.sdk.util;

import com.google.gson.Gson;

import java.util.Map;

public final class MapJsonUtils {

    private MapJsonUtils() {
    }

    /**
     * JSON object text of the map; a null map gives "null".
     */
    public static String toJson(Map map) {
        return new Gson().toJson(map);
    }
}
