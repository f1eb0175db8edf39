/*
 * Wraps a single shared Gson instance configured with serializeNulls, so null fields are written
 * as JSON nulls, plus a conversion to an org.json JSONObject.
 */
package com.welsatra.gamesdk.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class JsonUtils {
    private static Gson gson = new GsonBuilder()
            .serializeNulls()
            .create();

    public static String toJson(Object obj) {
        String json = null;
        try {
            json = gson.toJson(obj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (gson != null) {
            // Gson's parse exceptions are not caught here and reach the caller.
            return gson.fromJson(json, cls);
        } else {
            return null;
        }
    }

    public static JSONObject toJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
