package com.eldetec.android.geek.http;

/**
 * Receives the answer of a request, on the main thread.
 */
public interface ResultCallBack {

    /**
     * code repeats result.getCode(); a failed request arrives here too, with code -1.
     */
    void onSuccess(int code, Result result);
}
