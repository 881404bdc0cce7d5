/*
 * Turns objects into JSON and back through one shared Gson instance.
 */
package com.briretra.baseproject.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for a null or empty json.
     */
    public static <T> T toObject(String json, Class<T> cls) {
        // Malformed json throws Gson's JsonSyntaxException instead of returning null.
        return GSON.fromJson(json, cls);
    }
}
