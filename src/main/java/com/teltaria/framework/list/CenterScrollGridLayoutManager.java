/*
 * Centers the focused grid item: a child's focus request starts a smooth scroll to its adapter
 * position, and each layout scrolls the focused child back to the center when enough items follow
 * it on screen. The inLayout and centering flags make focus requests that arrive during layout, or
 * while a scroll is being started, return true without scrolling. The inner scroller moves the
 * target so its midpoint meets the middle of the RecyclerView.
 */
package com.teltaria.framework.list;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

/**
 * Grid layout manager that tries to scroll the focused item to the center.
 */
public class CenterScrollGridLayoutManager extends GridLayoutManager {
    private Context context;

    private boolean centerEnabled = true;
    private boolean inLayout;
    private boolean centering;

    public CenterScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    public CenterScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.context = context;
    }

    public CenterScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Smoothly scrolls the item at the given position to the center.
     *
     * @param position The adapter position of the item.
     */
    public void centerItem(int position) {
        // Set only until startSmoothScroll returns, so focus requests made synchronously while the
        // scroll is started are swallowed.
        centering = true;
        RecyclerView.SmoothScroller centerScroller = new GridCenterSmoothScroller(context);
        centerScroller.setTargetPosition(position);
        startSmoothScroll(centerScroller);
        centering = false;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, View child, View focused) {
        if (!centerEnabled) {
            return super.onRequestChildFocus(parent, child, focused);
        }

        if (inLayout || centering) { // On layout or compute scrolling, Ignore this request
        } else {
            int adapterPosition = getPosition(child);
            centerItem(adapterPosition);
        }
        // Returning true tells RecyclerView the request is handled, which skips its own
        // scroll-into-view.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        inLayout = true;
        try {
            super.onLayoutChildren(recycler, state);

            // After layout, if the focused item sits at least a row before the last visible one, it
            // is recentered.
            if (getFocusedChild() != null
                    && !centering
                    && (findLastVisibleItemPosition() - getPosition(getFocusedChild())) >= getSpanCount()) {

                Log.d("CenterScroll", "onLayoutChildren: scrolled during layout");

                centerItem(getPosition(getFocusedChild()));
            }
        } catch (IndexOutOfBoundsException e) {
            // ignore
        }
        // Reset after the catch, so a swallowed IndexOutOfBoundsException does not leave focus
        // centering disabled.
        inLayout = false;
    }

    private class GridCenterSmoothScroller extends LinearSmoothScroller {

        public GridCenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Example: box 0..1000 and view 100..300 give 500 - 200 = 300, moving the view's
            // middle to 500; snapPreference is ignored.
            return boxStart + (boxEnd - boxStart) / 2
                    - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 320 dpi, 50 / 320 is about 0.16 ms, so a larger numerator
            // scrolls slower.
            return 50f / displayMetrics.densityDpi;
        }
    }
}
