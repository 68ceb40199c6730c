/*
 * Builds an event's optional fields and hands them, with the event name, to
 * BaseApplication.trackEvent.
 */
package com.teltaria.zhanqiAndroidTv.util;

import android.text.TextUtils;

import com.teltaria.zhanqiAndroidTv.BaseApplication;

import java.util.HashMap;

/**
 * 埋点上传器
 */

public class EventReporter {
    /**
     * 埋点上传
     *
     * @param title    事件名
     * @param tag      上传的 title 字段，为空时不上传
     * @param position 位置，为 -1 时不上传
     */
    public static void reportEvent(String title, String tag, int position) {
        reportEventWithCategory(title, tag, null, position);
    }

    public static void reportEventWithCategory(String title, String tag, String category, int position) {
        // An empty or null tag or category, and a position of -1, are left out: reportEvent("x",
        // "", 3) sends only position 3, and reportEvent never sends a category.
        HashMap<String, Object> segments = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            segments.put("title", tag);
        }
        if (!TextUtils.isEmpty(category)) {
            segments.put("category", category);
        }
        if (position != -1) {
            segments.put("position", position);
        }
        BaseApplication.trackEvent(title, segments);
    }
}
