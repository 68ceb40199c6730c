package com.dravilix.player.utils;

/**
 * The player SDK's log: debug messages to the Android log.
 */
public class Log {

    /**
     * Forwards to android.util.Log at debug level with the caller's tag.
     */
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
