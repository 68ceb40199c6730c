/*
 * Opens SharedPreferences through the context from AppContextHolder and wraps them in SharedPrefs;
 * getDefault uses the app's package name as the file name, and both public methods open the file
 * in private mode.
 */
package com.teltaria.framework.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltaria.framework.util.AppContextHolder;

public class PrefsFactory {

    public static SharedPrefs getDefault() {
        return getNamed(AppContextHolder.getContext().getPackageName());
    }

    public static SharedPrefs getNamed(String name) {
        return open(AppContextHolder.getContext(), name, Context.MODE_PRIVATE);
    }

    private static SharedPrefs open(Context context, String name, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        if (prefs != null) {
            return new SharedPrefs(prefs);
        }
        return null;
    }

}
