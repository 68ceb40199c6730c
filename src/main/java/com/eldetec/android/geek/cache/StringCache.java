package com.eldetec.android.geek.cache;

import com.teltaria.framework.prefs.PrefsFactory;

/**
 * Strings kept between runs, in the app's default preferences.
 */
public class StringCache {

    /**
     * The lookup, and when defValue applies, is left to the default preferences.
     */
    public static String get(String key, String defValue) {
        return PrefsFactory.getDefault().getString(key, defValue);
    }
}
