/*
 * Adds item gaps for a RecyclerView that uses a LinearLayoutManager. Every item after the first
 * gets spacing before it along the scroll axis, and all items get sideSpacing on both cross-axis
 * sides. Any other layout manager leaves outRect untouched.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView Item间距设置
 * <p>
 * 间距宽度{@link #spacing}
 * Item两边留白宽度{@link #sideSpacing}
 * | side| item |spacing| item | side|
 */

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int sideSpacing;

    public LinearSpacingItemDecoration(int spacing) {
        this(spacing, 0);
    }

    public LinearSpacingItemDecoration(int spacing, int sideSpacing) {
        this.spacing = spacing;
        this.sideSpacing = sideSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids also pass this check and get
        // these linear offsets.
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        int orientation = ((LinearLayoutManager) manager).getOrientation();
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Position 0 gets no leading gap, so spacing only sits between items. For example,
            // spacing 20 gives item 0 a top of 0 and item 3 a top of 20.
            if (position == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;

        } else {
            if (position == 0) {
                outRect.left = 0;
            } else {
                outRect.left = spacing;
            }
            outRect.top = sideSpacing;
            outRect.bottom = sideSpacing;
        }
    }
}
