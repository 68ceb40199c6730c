package com.teltaria.framework.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Conversions between entities, JSON text and org.json values through one shared Gson.
 */
public class GsonUtils {
    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * A null json gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : gson.fromJson(json, type);
    }

    public static <T> T fromJsonObject(JSONObject json, Class<T> type) {
        return json == null ? null : gson.fromJson(json.toString(), type);
    }

    /**
     * Unlike the other readers, json must not be null: toString would throw NullPointerException.
     */
    public static <T> List<T> fromJsonArray(JSONArray json, Class<T> type) {
        return gson.fromJson(json.toString(), TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Returns null when the object cannot be written as a JSON object.
     */
    public static JSONObject toJson(Object object) {
        // A value Gson writes as an array, string or number gives null, and so does a null object,
        // written as "null".
        try {
            return new JSONObject(gson.toJson(object));
        } catch (JSONException e) {
            return null;
        }
    }
}
