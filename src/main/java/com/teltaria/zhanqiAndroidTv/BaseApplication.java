package com.teltaria.zhanqiAndroidTv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.teltaria.framework.AppConfig;
import com.teltaria.framework.util.AppContextHolder;
import com.teltaria.zhanqiAndroidTv.util.VersionUtil;
import com.teltaria.zhanqiAndroidTv.view.cardview.BaseCardView;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Map;

/**
 * The application: sets up the shared context and the settings that the other classes read.
 */
public class BaseApplication extends Application {

    public static Context context;
    public static Context appContext;
    public static String channelName = "default";
    /**
     * The card that last took the focus.
     */
    public static BaseCardView cardView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields hold the application itself.
        context = this;
        appContext = this;
        // First, so the setup below and later code can use AppContextHolder.
        AppContextHolder.init(this);
        // Set before any request, so every URL carries the version.
        AppConfig.versionName = VersionUtil.getVersionName();
        NoHttp.initialize(this);
    }

    /**
     * Closes every activity still open.
     */
    public static void exitApp() {
        // Iterates a copy, so activities removing themselves in onDestroy cannot disturb the loop.
        for (Activity activity : new ArrayList<>(BaseActivity.activities)) {
            activity.finish();
        }
    }

    /**
     * Records a user event with its segments in the log.
     */
    public static void trackEvent(String title, Map<String, Object> segments) {
        // Only logs; segments print through their toString.
        Log.i("EventReporter", title + " " + segments);
    }
}
