package com.teltaria.framework.util;

import android.content.Context;

/**
 * Holds the application context for classes that have no context of their own.
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context, never the one passed in, so an activity given here is not
        // held.
        context = appContext.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return context;
    }
}
