/*
 * Forwards messages to LogPrinter, adding 6 to the given level. log() passes level 1, so it prints
 * at 7 under the tag "LiveTVClient".
 */
package com.teltaria.zhanqiAndroidTv.api;

import com.logger.core.LogPrinter;

public class TvLogger {

    public static void log(Object msg) {
        logMessage(1, "LiveTVClient", String.valueOf(msg));
    }

    public static void logMessage(int level, String tag, String msg) {
        LogPrinter.log(level + 6, tag, msg);
    }
}
