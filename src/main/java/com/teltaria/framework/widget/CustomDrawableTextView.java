package com.teltaria.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose compound drawable is set from code.
 */
public class CustomDrawableTextView extends TextView {

    /**
     * The two-argument constructor is the one used when the view is inflated from XML.
     */
    public CustomDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
