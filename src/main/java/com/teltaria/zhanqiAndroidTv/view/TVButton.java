/*
 * Button subclass that adds nothing, forwarding only to two Button constructors, the one-argument
 * one protected.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TVButton extends Button {

    protected TVButton(Context context) {
        super(context);
    }

    public TVButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
