/*
 * Animates a view's scaleX and scaleY together over 200 ms between 1 and a target scale.
 */
package com.teltaria.zhanqiAndroidTv.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 视图放大缩小效果工具类
 */
public final class ScaleAnimUtil {

    /**
     * 默认放大至1.1f
     *
     * @param scaled 是否放大
     */
    public static void scaleView(View view, boolean scaled) {
        scaleViewTo(view, 1.1f, scaled);
    }

    /**
     * 放大缩小视图
     *
     * @param view        source
     * @param targetScale 目标
     * @param scaled      是否放大
     */
    public static void scaleViewTo(View view, float targetScale, boolean scaled) {
        AnimatorSet set = new AnimatorSet();
        // Always starts from a fixed value, not the view's current scale. With target 1.1, scaled
        // true runs 1 to 1.1 and false runs 1.1 to 1, so reversing mid-animation jumps.
        float startScale = scaled ? 1f : targetScale;
        float endScale = scaled ? targetScale : 1f;
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale),
                ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale)
        );
        set.setDuration(200);
        set.start();
    }
}
