/*
 * Provides a card holding an icon view and a text view, which callers fill through the two
 * getters. It draws no background of its own and does not override onFlip, so its focus behaviour
 * is whatever BaseCardView provides.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.eldetec.android.geek.view.FindViewById;

public class KeyboardCardView extends BaseCardView {
    @FindViewById(id = R.id.icon)
    private View icon;
    @FindViewById(id = R.id.text)
    private TextView text;

    public KeyboardCardView(Context context) {
        super(context);
        initView(context);
    }

    public KeyboardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyboardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        super.initView(context, R.layout.view_keyboard_cardview);
        // This runs after the layout is set, so the card itself is transparent behind its content.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public View getmIcon() {
        return icon;
    }

    public TextView getmText() {
        return text;
    }
}
