/*
 * Check box styled with the app's radio selector background and text colour, showing a fixed-size
 * icon left of its text only while checked. Each of the three constructors runs init, which
 * applies the styling, sets the icon for the current state and installs a listener that calls
 * updateIcon on every later change.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.DimenUtil;

public class GeekCheckBox extends CheckBox{

    public GeekCheckBox(Context context) {
        super(context);
        init(context);
    }

    public GeekCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GeekCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.selector_radio);
        setTextColor(ContextCompat.b(context, R.color.selector_radio_text));
        // The icon is set on creation, because the listener below only fires on later changes.
        updateIcon(isChecked());
        this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateIcon(isChecked);
            }
        });
    }

    /**
     * When checked, selector_radio_icon is bounded to a px25 square on the left with px10 padding.
     * When unchecked, the drawable is removed and the padding set to 0, so the text moves back.
     * Bounds must be set because setCompoundDrawables uses the drawable's bounds as given.
     */
    public void updateIcon(boolean isChecked) {
        if (isChecked) {
            Drawable drawable = getResources().getDrawable(R.drawable.selector_radio_icon);
            drawable.setBounds(0, 0, DimenUtil.getDimen(R.dimen.px25), DimenUtil.getDimen(R.dimen.px25));
            GeekCheckBox.this.setCompoundDrawables(drawable, null, null, null);
            GeekCheckBox.this.setCompoundDrawablePadding(DimenUtil.getDimen(R.dimen.px10));
        } else {
            GeekCheckBox.this.setCompoundDrawables(null, null, null, null);
            GeekCheckBox.this.setCompoundDrawablePadding(0);
        }
    }
}
