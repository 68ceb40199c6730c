/*
 * Computes per-item offsets that put a gap of about spacing between neighbouring items and a full
 * spacing at the outer edges. Orientation 0 lays items out in rows of spanCount, any other value
 * in columns, and getOffsets picks the matching table; getItemOffsets feeds it the adapter
 * position and item count, while onDraw paints bands matching those offsets with a transparent
 * divider.
 */
package com.teltaria.framework.list;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Internal item decoration for setting proper offset of grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 0 selects the row-based grid offsets, any other value the column-based ones.
     */
    private int orientation = 0;
    private int spanCount = 1;
    private int spacing;
    /**
     * -1 means use spacing; only bottomOverride can be set after construction.
     */
    private int leftOverride = -1, rightOverride = -1, topOverride = -1, bottomOverride = -1;
    private Drawable divider;

    /**
     * Creates a decoration with orientation 0.
     *
     * @param spanCount number of items per row or column.
     * @param spacing   unified space between items.
     */
    public SpacingItemDecoration(int spanCount, int spacing) {
        this(0, spanCount, spacing);
    }

    public SpacingItemDecoration(int orientation, int spanCount, int spacing) {
        this.orientation = orientation;
        this.spanCount = spanCount;
        this.spacing = spacing;
        divider = new ColorDrawable(Color.TRANSPARENT);
    }

    public void setBottomOverride(int bottomOverride) {
        this.bottomOverride = bottomOverride;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {

        int childPosition = parent.getChildAdapterPosition(view);
        // Uses the adapter's item count from state, so the last row is judged over all items, not
        // just those attached.
        int itemCount = state.getItemCount();

        int[] offsets = getOffsets(childPosition, itemCount);
        // The array order left, top, right, bottom matches Rect.set.
        outRect.set(offsets[0], offsets[1], offsets[2], offsets[3]);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Here offsets come from the child's index among attached views and the attached
            // count, not its adapter position.
            int[] offsets = getOffsets(i, childCount);

            // Draw left divider.
            int right = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = offsets[0];
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            // Draw top divider.
            left = child.getLeft() - params.leftMargin;
            top = child.getTop() + params.topMargin;
            right = child.getRight() + params.rightMargin;
            bottom = child.getTop() + params.topMargin;
            // Shifting top up by the top offset makes this band fill the gap above the child.
            top -= offsets[1];
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            // Draw right divider.
            left = child.getRight() + params.rightMargin;
            top = child.getTop() - params.topMargin;
            right = left + offsets[2];
            bottom = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            // Draw bottom divider.
            left = child.getLeft() - params.leftMargin;
            top = child.getBottom() + params.bottomMargin;
            right = child.getRight() + params.rightMargin;
            bottom = top + offsets[3];
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private int[] getOffsets(int childPosition, int itemCount) {
        int[] offsets;
        if (orientation == 0) {
            offsets = getGridOffsets(childPosition, itemCount);
        } else {
            offsets = getLinearOffsets(childPosition, itemCount);
        }
        return offsets;
    }

    /**
     * The first position of the last row: the remainder of the items, or a full row.
     */
    private int lastRowStart(int itemCount) {
        // spanCount must not be 0 or the modulo throws ArithmeticException; itemCount 0 gives 0.
        return itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
    }

    private int[] getGridOffsets(int childPosition, int itemCount) {
        // Example: itemCount 10, spanCount 3 gives 10 - 1 = 9, so only position 9 counts as the
        // last row; with itemCount 9, 6..8 do.
        int lastRowPosition = lastRowStart(itemCount);
        int left, right, top, bottom;

        // Left-right spacing depends on the column within the span.
        if (spanCount == 1) {
            left = leftOverride >= 0 ? leftOverride : spacing;
            right = rightOverride >= 0 ? rightOverride : spacing;
        } else if (childPosition % spanCount == 0) {
            left = leftOverride >= 0 ? leftOverride : spacing;
            // Example: spacing 12 and spanCount 3 give 12 + 4 here, 8 + 8 for middle columns and 4
            // + 12 for the last, so every column totals 16 and neighbouring gaps are 4 + 8 = 12.
            right = spanCount == 2 ? (int) (1f * spacing / 2) : (int) (1f * spacing / 3);
        } else if ((childPosition + 1) % spanCount == 0) {
            // With two columns each side shares half: 12 and 6, then 6 and 12, a 12 gap between
            // them.
            left = spanCount == 2 ? (int) (1f * spacing / 2) : (int) (1f * spacing / 3);
            right = rightOverride >= 0 ? rightOverride : spacing;
        } else {
            left = (int) (2f * spacing / 3);
            right = left;
        }

        // First row is tested before last row, so when all items fit in one row they get the top
        // edge but only half spacing below.
        if (childPosition < spanCount) { // First row
            top = topOverride >= 0 ? topOverride : spacing;
            bottom = (int) (1f * spacing / 2);
        } else if (childPosition >= lastRowPosition) { // Last row
            top = (int) (1f * spacing / 2);
            bottom = bottomOverride >= 0 ? bottomOverride : spacing;
        } else { // Middle rows
            // Half spacing above and below each inner row boundary adds up to one spacing, e.g. 6
            // + 6 for spacing 12.
            top = (int) (1f * spacing / 2);
            bottom = top;
        }

        return new int[]{left, top, right, bottom};
    }

    private int[] getLinearOffsets(int childPosition, int itemCount) {
        int lastRowPosition = lastRowStart(itemCount);
        int left, right, top, bottom;

        // Top-bottom spacing depends on the row within the span.
        if (spanCount == 1) {
            top = topOverride >= 0 ? topOverride : spacing;
            bottom = bottomOverride >= 0 ? bottomOverride : spacing;
        } else if (childPosition % spanCount == 0) {
            top = topOverride >= 0 ? topOverride : spacing;
            // Same split as the grid, turned sideways: within each column of spanCount items, the
            // first gets full spacing on top and the last full spacing at the bottom.
            bottom = spanCount == 2 ? (int) (1f * spacing / 2) : (int) (1f * spacing / 3);
        } else if ((childPosition + 1) % spanCount == 0) {
            top = spanCount == 2 ? (int) (1f * spacing / 2) : (int) (1f * spacing / 3);
            bottom = bottomOverride >= 0 ? bottomOverride : spacing;
        } else {
            top = (int) (2f * spacing / 3);
            bottom = top;
        }

        // Here the first spanCount positions form the first column and positions from lastRowStart
        // on form the last one, so the full left and right spacing land on the outer columns.
        if (childPosition < spanCount) { // First column
            left = leftOverride >= 0 ? leftOverride : spacing;
            right = (int) (1f * spacing / 2);
        } else if (childPosition >= lastRowPosition) { // Last column
            left = (int) (1f * spacing / 2);
            right = rightOverride >= 0 ? rightOverride : spacing;
        } else { // Middle columns
            left = (int) (1f * spacing / 2);
            right = left;
        }

        return new int[]{left, top, right, bottom};
    }
}
