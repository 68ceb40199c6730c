package com.applog.core;

import android.util.Log;

/**
 * Stand-in for an unserved player log library: writes the message to the Android log.
 */
public class PlayerLog {

    public static void log(String message) {
        Log.d("PlayerLog", message);
    }
}
