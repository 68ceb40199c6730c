/*
 * RelativeLayout that draws its focused child last so it paints over its siblings.
 * getChildDrawingOrder swaps the focused child's slot with the last slot: with 4 children and
 * child 1 focused, the order is 0, 3, 2, 1. With no focused child the natural order is kept.
 * requestChildFocus invalidates so the new order is applied as soon as focus moves.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TVRelativeLayout extends RelativeLayout {

    public TVRelativeLayout(Context context) {
        super(context);
        initLayout();
    }

    public TVRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public TVRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focusIndex = indexOfChild(getFocusedChild());
        if (focusIndex == -1) { return i; }
        if (focusIndex == i) { return childCount - 1; }
        if (i == childCount - 1) { return focusIndex; }
        return i;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        invalidate();
    }
}
