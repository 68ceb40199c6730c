/*
 * A Button that swaps among normal, focused and disabled background drawables as its focus and
 * enabled state change, with its text centered.
 */
package com.teltaria.zhanqiAndroidTv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.teltaria.zhanqiAndroidTv.R;

public class ImageButton extends Button {

	private int normalBackground = R.drawable.btn_norm;
	private int focusBackground = R.drawable.btn_normfocus;
	private int disabledBackground = R.drawable.btn_disable;

	public ImageButton(Context context) {
		super(context);
		updateBackground();
	}

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateBackground();
	}

	protected void updateBackground() {
		// Both constructors call this to set the starting look from the enabled state alone, since
		// a new view has no focus yet.
		setBackgroundResource(isEnabled() ? normalBackground : disabledBackground);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Reads isFocused after super, so the background matches the state the framework has just
		// applied.
		if (isFocused()) {
			setBackgroundResource(focusBackground);
		} else {
			setBackgroundResource(normalBackground);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Rechecks focus, so re-enabling a focused button restores the focused look rather than
		// the plain one.
		if (isEnabled()) {
			if (isFocused()) {
				setBackgroundResource(focusBackground);
			} else {
				setBackgroundResource(normalBackground);
			}
		} else {
			setBackgroundResource(disabledBackground);
		}
	}

}
