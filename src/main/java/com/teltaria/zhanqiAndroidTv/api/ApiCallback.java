package com.teltaria.zhanqiAndroidTv.api;

import com.eldetec.android.geek.http.Result;

/**
 * Receives the answer of a GameApi request, on the main thread.
 */
public interface ApiCallback {

    /**
     * code is result.getCode(); it is -1, with the error's message, when the request failed.
     */
    void onResult(int code, Result result);
}
