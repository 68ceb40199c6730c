package com.eldetec.android.geek.utils;

import android.util.Log;

/**
 * Debug output of the geek screens.
 */
public class PrintUtil {

    /**
     * Every message logs under this one tag, at debug level.
     */
    private static final String TAG = "Geek";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
