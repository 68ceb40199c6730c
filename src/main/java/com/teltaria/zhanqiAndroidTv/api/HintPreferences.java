/*
 * Lazily creates one instance, bound to the app context's private "Setting" prefs file, and reads
 * and writes a player hint counter there that defaults to 0.
 */
package com.teltaria.zhanqiAndroidTv.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltaria.zhanqiAndroidTv.BaseApplication;

public class HintPreferences {

    private static HintPreferences instance;
    private SharedPreferences preferences;

    private HintPreferences(Context context) {
        this.preferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so that concurrent first calls build only one instance.
     * BaseApplication.appContext must already be set.
     */
    public synchronized static HintPreferences getInstance(){
        if (instance == null){
            instance = new HintPreferences(BaseApplication.appContext);
        }
        return instance;
    }

    public int getHintCount(){
        return preferences.getInt("player_hint_count", 0);
    }

    public void setHintCount(int count){
        // commit() writes synchronously and blocks the calling thread until the value is saved.
        preferences.edit().putInt("player_hint_count", count).commit();
    }

}
