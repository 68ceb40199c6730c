/*
 * A ScrollView that reports each scroll position change to one optional listener and offers checks
 * for whether the content sits at the top or bottom.
 */
package com.teltaria.zhanqiAndroidTv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private final String tag = "MyScrollView";
	private OnScrollListener scrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isAtTop(int topLineHeight) {
		Log.d(tag, "isAtTopLine getScrollY() = " + getScrollY() + " getPaddingTop = " + getPaddingTop());
		// True while the offset is within the top padding plus the given band; with padding 10 and
		// band 40, offsets 0 to 50 count as top.
		return getScrollY() <= (getPaddingTop() + topLineHeight);
	}
	
	public boolean isAtBottom(){
		// Compares exactly with the largest offset: the last child's bottom plus bottom padding
		// minus the view height.
		return getScrollY() == (getChildAt(
				getChildCount() - 1).getBottom() + getPaddingBottom() - getHeight());
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScroll(this, x, y, oldx, oldy);
		}
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public static interface OnScrollListener {
		public void onScroll(MyScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
