/*
 * Centers the focused list item: a child's focus request starts a smooth scroll that places that
 * item's midpoint at the middle of the RecyclerView. The inLayout and centering flags make focus
 * requests that arrive during layout, or while a scroll is being started, return true without
 * scrolling; unlike the grid manager, layout itself never triggers centering.
 */
package com.teltaria.framework.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Linear layout manager that tries to scroll the focused item to the center.
 */
public class CenterScrollLinearLayoutManager extends LinearLayoutManager {
    private Context context;

    private boolean centerEnabled = true;
    private boolean inLayout;
    private boolean centering;

    public CenterScrollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public CenterScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public CenterScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Smoothly scrolls the item at the given position to the center.
     *
     * @param position The adapter position of the item.
     */
    public void centerItem(int position) {
        // Cleared once startSmoothScroll returns, so it only guards focus requests raised while
        // the scroll is being started.
        centering = true;
        RecyclerView.SmoothScroller centerScroller = new LinearCenterSmoothScroller(context);
        centerScroller.setTargetPosition(position);
        startSmoothScroll(centerScroller);
        centering = false;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, View child, View focused) {
        if (!centerEnabled) {
            return super.onRequestChildFocus(parent, child, focused);
        }
        // Ignored requests still return true below, so RecyclerView does not run its default
        // scroll-into-view either.
        if (inLayout || centering) { // On layout or compute scrolling, Ignore this request
        } else {
            int adapterPosition = getPosition(child);
            centerItem(adapterPosition);
        }
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        inLayout = true;
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // ignore
        }
        // Cleared after the catch, so an IndexOutOfBoundsException swallowed during layout still
        // re-enables centering.
        inLayout = false;
    }

    private class LinearCenterSmoothScroller extends LinearSmoothScroller {
        public LinearCenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Example: box 0..600 and view 400..500 give 300 - 450 = -150, moving the view's
            // middle from 450 to 300.
            return boxStart + (boxEnd - boxStart) / 2
                    - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At 320 dpi, 75 / 320 is about 0.23 ms per pixel, half again as slow as the grid
            // scroller.
            return 75f / displayMetrics.densityDpi;
        }
    }

}
