/*
 * Reads this app's package info once and returns its version name.
 */
package com.teltaria.zhanqiAndroidTv.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.teltaria.framework.util.AppContextHolder;

/**
 * 版本号工具类
 */

public class VersionUtil {
    private static PackageInfo packageInfo;
    static {
        // Runs on first use of the class, so AppContextHolder must already hold a context; if the
        // lookup fails, packageInfo stays null and getVersionName returns an empty string.
        PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
        try {
            packageInfo =
                    packageManager.getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName() {
        if (packageInfo == null) {
            return "";
        }
        return packageInfo.versionName;
    }
}
