/*
 * A RadioButton shown only through its background. The radio glyph is replaced with a transparent
 * drawable, and the background is chosen from five drawables by the enabled, checked and focused
 * states. Each state-change override picks the drawable for the new combination, so the look
 * follows check changes made in code as well as focus moves.
 */
package com.teltaria.zhanqiAndroidTv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RadioButton;

import com.teltaria.zhanqiAndroidTv.R;

public class ImageRadioButton extends RadioButton {

	private final String tag = "ImageRadioButton";
	private int normalBackground = R.drawable.btn_norm;
	private int focusBackground = R.drawable.btn_normfocus;
	private int checkedBackground = R.drawable.btn_select;
	private int checkedFocusBackground = R.drawable.btn_selectfocus;
	private int disabledBackground = R.drawable.btn_disable;

	public ImageRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ImageRadioButton(Context context) {
		super(context, null);
		initView();
	}

	protected void initView() {
		setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
		// Picks disabled first, then checked, then normal; focus is not considered here because a
		// new view has none.
		setBackgroundResource(!isEnabled() ? disabledBackground : isChecked() ? checkedBackground : normalBackground);
		setGravity(Gravity.CENTER);
		setFocusable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (isFocused()) {
			if (isChecked()) {
				setBackgroundResource(checkedFocusBackground);
			} else {
				setBackgroundResource(focusBackground);
			}
		} else if (isChecked()) {
			setBackgroundResource(checkedBackground);
		} else {
			setBackgroundResource(normalBackground);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Unchanged values skip the super call and the background reset and are only logged.
		if (checked != isChecked()) {
			super.setChecked(checked);

			// Keeps the focused look while the button has focus.
			if (checked) {
				setBackgroundResource(isFocused() ? checkedFocusBackground : checkedBackground);
				Log.v(tag, "ImageRadioButton checked!");
			} else {
				setBackgroundResource(isFocused() ? focusBackground : normalBackground);
				Log.v(tag, "ImageRadioButton unchecked!");
			}
		} else {
			Log.v(tag, "same checked!");
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Runs only on a real change; enabling then chooses between the checked and normal
		// drawables by check state.
		if (enabled != isEnabled()) {
			super.setEnabled(enabled);
			if (isEnabled()) {
				if (isChecked()) {
					setBackgroundResource(checkedBackground);
				} else {
					setBackgroundResource(normalBackground);
				}
			} else {
				setBackgroundResource(disabledBackground);
			}
		}
	}
}
