package com.logger.core;

import android.util.Log;

/**
 * Stand-in for an unserved logging library: prints the arguments to the Android log at the given
 * priority.
 */
public class LogPrinter {

    public static void log(int priority, String tag, Object... args) {
        StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            message.append(arg);
        }
        Log.println(priority, tag, message.toString());
    }
}
