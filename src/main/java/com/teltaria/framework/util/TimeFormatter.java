/*
 * Formats epoch milliseconds by a SimpleDateFormat pattern in the default locale and time zone.
 */
package com.teltaria.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
