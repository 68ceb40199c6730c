/*
 * Adds gaps between the cells of a RecyclerView laid out by a GridLayoutManager, with optional
 * outer margins beside the first and last columns. For each item, getItemOffsets finds the item's
 * column from its layout position. It splits a per-item share of the row's cross-axis white space
 * into a leading and a trailing offset. Every row after the first also gets a spacing gap along
 * the scroll axis. Any other layout manager leaves outRect untouched.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * GridLayoutManager Item间距设置类
 * <p>
 * 间距宽度{@link #spacing}
 * 两边留白{@link #edgeSpacing}
 * 如：grid横向3个，两边留白35，间距36像素
 * |_35_|col1|_36_|col2|_36_|col3|_35_|
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    private int edgeSpacing;
    private int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, 0);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, int edgeSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int orientation = ((GridLayoutManager) manager).getOrientation();
        // This is the total cross-axis white space in one row: two edge margins plus the gaps
        // between columns. For example, 3 columns with edge 35 and spacing 36 give 70 + 72 = 142,
        // so offsetsPerItem is 47.
        int totalSpace = edgeSpacing * 2 + spacing * (spanCount - 1);
        // 每个item分到的两侧偏移总和
        int offsetsPerItem = totalSpace / spanCount;
        // The column is position mod spanCount, which assumes each item takes exactly one cell.
        int column = position % spanCount;

        if (orientation == GridLayoutManager.VERTICAL) {
            if(edgeSpacing>0){
                // The leading offset steps down from edgeSpacing across the columns. With the
                // numbers above, columns 0, 1 and 2 get left 35, 24 and 12, and right 12, 23 and
                // 35. With no edge margin, 3 columns and spacing 36 give offsetsPerItem 24, lefts
                // 0, 12 and 24, and rights 24, 12 and 0.
                outRect.left = column * (offsetsPerItem - edgeSpacing - edgeSpacing) / (spanCount - 1) + edgeSpacing;
            }else{
                outRect.left = column * (offsetsPerItem) / (spanCount - 1);
            }

            outRect.right = offsetsPerItem - outRect.left;
            // Only the first row gets no top gap, so spacing sits between rows and not above the
            // grid.
            if(position<spanCount){
                outRect.top = 0;
            }else{
                outRect.top = spacing;
            }
            outRect.bottom = 0;

        } else {
            // Horizontal grids mirror the vertical case: spacing goes between item columns along
            // the scroll axis, and the edge split is applied to top and bottom.
            if(position<spanCount){
                outRect.left = 0;
            }else{
                outRect.left = spacing;
            }
            outRect.right = 0;
            if(edgeSpacing>0){
                outRect.top = column * (offsetsPerItem - edgeSpacing - edgeSpacing) / (spanCount - 1) + edgeSpacing;
            }else{
                outRect.top = column * (offsetsPerItem) / (spanCount - 1);
            }

            outRect.bottom = offsetsPerItem - outRect.top;

        }
    }
}
