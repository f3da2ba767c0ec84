/*
 * Serializes an object to JSON with a fresh Gson that skips every field without @Expose. The given
 * type lets generic containers serialize by their declared element type.
 */
package com.tortatix.dfga.sdk.util;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class HintConverter {

    private HintConverter() {
    }

    /**
     * JSON of the object as the given type, with only the fields marked @Expose.
     */
    public static String toJson(Object object, Type type) {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .toJson(object, type);
    }
}
