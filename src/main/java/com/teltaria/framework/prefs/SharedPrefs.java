/*
 * Wraps one SharedPreferences with one-call readers and writers; each write opens its own editor
 * and finishes with apply, which updates memory at once and writes to disk in the background.
 */
package com.teltaria.framework.prefs;

import android.content.SharedPreferences;

public class SharedPrefs {

    protected SharedPreferences prefs;

    SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void remove(String... keys) {
        // A null array is skipped; an empty one still opens and applies an editor with no changes.
        if (keys == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for(String key: keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public int getInt(String key) {
        // Missing keys read as 0 here, and as null through getStringOrNull.
        return getInt(key, 0);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringOrNull(String key){
        return getString(key, null);
    }
}
