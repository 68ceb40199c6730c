package com.teltaria.framework.net;

import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

/**
 * Turns a successful API answer into the data type given; an unsuccessful one becomes an error.
 */
public class ResponseMapper<T> implements Function<ApiResponse, T> {
    private final Type type;

    /**
     * A Class serves plain types; the TypeToken constructor serves generic ones such as List<X>.
     */
    public ResponseMapper(Class<T> type) {
        this.type = type;
    }

    public ResponseMapper(TypeToken<T> typeToken) {
        this.type = typeToken.getType();
    }

    @Override
    public T apply(ApiResponse response) throws Exception {
        // Checked first, so an error answer's data is never parsed.
        if (!response.isSuccess()) {
            throw new ApiResponse.ApiException(response.getCode(), response.getMessage());
        }
        // Absent data gives null, which RxJava's map rejects with NullPointerException.
        return response.parseData(type);
    }
}
