package com.a.a;

import android.util.Log;

/**
 * Stand-in for the unidentified logging library that the sign-in socket and DeLine call as
 * com.a.a.a_2: writes each message, with its argument if any, to the Android log.
 */
public class a_2 {
    private static final String TAG = "LiveTVClient";

    public static void a(String message, Object... args) {
        if (args.length > 0 && args[0] instanceof Throwable) {
            Log.d(TAG, message, (Throwable) args[0]);
        } else {
            Log.d(TAG, args.length > 0 ? message + args[0] : message);
        }
    }
}
