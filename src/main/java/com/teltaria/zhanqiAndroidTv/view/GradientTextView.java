/*
 * Replaces the text paint's shader on every size change with a horizontal gradient that spans the
 * full width.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;

/**
 * Text painted with a gradient from its text colour to the app's main colour.
 */
public class GradientTextView extends TextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient must end at the new width w; the start colour is read now, so a later text
        // colour change shows only after the next resize.
        getPaint().setShader(new LinearGradient(0, 0, w, 0, getCurrentTextColor(),
                ContextCompat.getColor(getContext(), R.color.lv_A_main_color), Shader.TileMode.CLAMP));
    }
}
