package com.teltaria.framework.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * The envelope of every API answer: {"code": 0, "message": "...", "data": ...}; code 0 is success.
 */
public class ApiResponse {
    /**
     * The code the server sends for a rejected session; ApiSubscriber posts LoginExpiredEvent for
     * it.
     */
    public static final int CODE_LOGIN_EXPIRED = 101;

    private final int code;
    private final String message;
    private final Object data;

    /**
     * Throws JSONException when the body is not a JSON object.
     */
    public ApiResponse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // A body without a code reads as -1, so it never counts as success.
        code = json.optInt("code", -1);
        // An absent message reads as "".
        message = json.optString("message");
        // Null when absent; a JSON null is kept as JSONObject.NULL, which parseData also treats as
        // absent.
        data = json.opt("data");
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads the data as a JSONObject, a JSONArray or, through Gson, any entity type; absent data
     * gives null, and data of another shape throws IllegalStateException.
     */
    public <T> T parseData(Class<T> type) {
        return parseData((Type) type);
    }

    @SuppressWarnings("unchecked")
    public <T> T parseData(Type type) {
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        try {
            // Re-parsing the text gives a fresh value and throws when the data has the other
            // shape, such as an array asked for as a JSONObject.
            if (type == JSONObject.class) {
                return (T) new JSONObject(data.toString());
            }
            if (type == JSONArray.class) {
                return (T) new JSONArray(data.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return GsonUtils.getGson().fromJson(data.toString(), type);
    }

    /**
     * Thrown for an answer whose code is not 0.
     */
    public static class ApiException extends RuntimeException {
        /**
         * Compared with CODE_LOGIN_EXPIRED by ApiSubscriber.
         */
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
