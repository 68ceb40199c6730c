/*
 * ViewPager whose user paging can be switched off. While scrollEnabled is false, touch,
 * intercepted touch and key paging are refused, so pages change only through setCurrentItem from
 * code. setScrollEnabled flips the flag and makes the pager clickable and focusable to match.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ZhanqiViewPager extends ViewPager {
    /**
     * Starts false, so paging by the user is off until setScrollEnabled(true).
     */
    private boolean scrollEnabled = false;

    public ZhanqiViewPager(Context context) {
        super(context);
        setClickable(scrollEnabled);
        setFocusable(scrollEnabled);
    }

    public ZhanqiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        setClickable(scrollEnabled);
        setFocusable(scrollEnabled);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the touch unconsumed, so it goes back up to the parent.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        if (scrollEnabled) {
            return super.executeKeyEvent(event);
        }
        // Returning false means arrow and tab keys do not change pages; dispatch carries on as if
        // the pager had not handled them.
        return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
