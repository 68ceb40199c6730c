/*
 * A ScrollView that reports whether it sits at its bottom or near its top, and forwards each
 * scroll change to at most one listener.
 */
package com.teltaria.zhanqiAndroidTv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private final String tag = "MyScrollView";
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }


    /**
     * Compares the scroll offset with the largest reachable offset: the last child's bottom plus
     * the bottom padding, minus the view height. For example, bottom 1500, padding 20 and height
     * 720 give 800, and only a scrollY of exactly 800 counts. At least one child is required,
     * because getChildAt(-1) returns null.
     */
    public boolean isAtBottom() {

        View contentView = getChildAt(getChildCount() - 1);
        int scrollY = getScrollY();


        int contentBottom = contentView.getBottom() + getPaddingBottom();

        int viewHeight = getHeight();

        int scrollBottom = contentBottom - viewHeight;

        if (scrollY == scrollBottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while scrollY is within the top padding plus marginTop; for example, padding 10 and
     * margin 30 accept any scrollY up to 40.
     */
    public boolean isAtTop(int marginTop) {
        Log.d(tag, "isAtTopLine getScrollY() = " + getScrollY() + " getPaddingTop = " + getPaddingTop());
        if (this.getScrollY() <= getPaddingTop() + marginTop) {
            return true;
        } else {
            return false;
        }
    }

    private ScrollViewListener scrollListener;

    /**
     * The superclass handles the scroll first; the listener is called only when one is set, and
     * passing null to setOnScrollListener stops the forwarding.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public void setOnScrollListener(ScrollViewListener l) {
        scrollListener = l;
    }

}
