/*
 * Adds a switch to a ScrollView: while off, neither a newly focused child nor a key press scrolls
 * it; while on, it scrolls as usual.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

/**
 * Scroll view that follows the focused view and whose scrolling can be switched off.
 */
public class FocusScrollView extends ScrollView {

    private boolean scrollEnabled = true;

    public FocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // ScrollView uses this delta to bring a focused child's rectangle on screen, so 0 keeps
        // the position.
        return scrollEnabled ? super.computeScrollDeltaToGetChildRectOnScreen(rect) : 0;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // When off, the key is reported unhandled without ScrollView seeing it.
        return scrollEnabled && super.executeKeyEvent(event);
    }
}
