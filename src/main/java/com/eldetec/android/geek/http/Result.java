/*
 * Holds one answer's code, message and raw JSON data, and reads the data through the shared Gson
 * only when asked, as one entity or as a list of them.
 */
package com.eldetec.android.geek.http;

import com.eldetec.android.geek.utils.PrintUtil;
import com.teltaria.framework.net.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The answer of a request: its code (0 is success), its message and its data, read as entities.
 */
public class Result {

    private final int code;
    private final String message;
    private final JsonElement data;

    public Result(int code, String message, JsonElement data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * A null data, as GameApi passes for failed requests, yields null rather than an exception.
     */
    public <T> T getObj(Class<T> type) {
        return GsonUtils.getGson().fromJson(data, type);
    }

    /**
     * Builds the List-of-type Type so Gson creates elements of that class rather than maps.
     */
    public <T> List<T> getListObj(Class<T> type) {
        return GsonUtils.getGson().fromJson(data, TypeToken.getParameterized(List.class, type).getType());
    }

    public void printErrorMsg() {
        PrintUtil.log("request failed, code " + code + ": " + message);
    }
}
