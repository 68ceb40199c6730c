/*
 * Calls onLoadMore when the scroll state changes after a downward scroll, hasMore is true, and the
 * last visible item is within five positions of the item count; layout managers other than linear
 * and staggered-grid ones are judged by isAtEnd, which returns false unless overridden.
 */
package com.teltaria.framework.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * On near bottom, invoke {@link #onLoadMore()}.
 *
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrolledDown;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the latest onScrolled counts, so a final upward or zero dy blocks loading.
        scrolledDown = dy > 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!scrolledDown) {
            return;
        }

        if (!hasMore()) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        boolean atEnd;
        if (layoutManager instanceof LinearLayoutManager) {
            int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // Example: 30 items give 25, so loading starts once position 25 or later is the last
            // visible.
            int loadFromPosition = layoutManager.getItemCount() - 5;
            atEnd = lastPosition >= loadFromPosition;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (lastPositions == null) {
                return;
            }
            // The furthest span decides; starting at 0 keeps -1 entries, spans with nothing
            // visible, from winning.
            int lastPosition = 0;
            for (int position: lastPositions) {
                if (position > lastPosition) {
                    lastPosition = position;
                }
            }
            int loadFromPosition = layoutManager.getItemCount() - 5;
            atEnd = lastPosition >= loadFromPosition;
        } else {
            atEnd = isAtEnd(layoutManager);
        }
        if (atEnd) {
            onLoadMore();
        }
    }

    public boolean isAtEnd(RecyclerView.LayoutManager layoutManager) {
        return false;
    }

    public abstract boolean hasMore();

    public abstract void onLoadMore();
}
