package com.teltaria.framework.util;

import java.util.Calendar;

/**
 * Times in milliseconds.
 */
public class TimeUtils {

    /**
     * Wall-clock time, which can jump when the device clock is changed.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The start (local midnight) of the day that holds the given time.
     */
    public static long toDayStart(long millis) {
        // Uses the default time zone, so the same millis can give different day starts on
        // different devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
