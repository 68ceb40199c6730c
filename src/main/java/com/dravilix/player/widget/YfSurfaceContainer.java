/*
 * Extends LinearLayout without adding behaviour; only constructors taking attributes exist, so it
 * can be inflated from layout XML but not built from a context alone.
 */
package com.dravilix.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class YfSurfaceContainer extends LinearLayout{


	public YfSurfaceContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfSurfaceContainer(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
