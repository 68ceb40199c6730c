/*
 * Reads the display size in pixels from the held application context; AppContextHolder.init must
 * run first.
 */
package com.teltaria.framework.util;

public class ScreenUtil {

    public static int getScreenWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
