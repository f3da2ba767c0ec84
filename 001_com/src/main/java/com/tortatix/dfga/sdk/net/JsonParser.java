/*
 * Parses JSON into the TypeToken's type with a new Gson that reads only @Expose fields; malformed
 * input raises Gson's runtime exceptions.
 */
package com.tortatix.dfga.sdk.net;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public final class JsonParser {
    public static <T> T fromJson(String json, TypeToken<T> typeToken) throws JSONException {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .fromJson(json, typeToken.getType());
    }
}
