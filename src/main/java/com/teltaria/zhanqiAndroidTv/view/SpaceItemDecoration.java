package com.teltaria.zhanqiAndroidTv.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltaria.zhanqiAndroidTv.R;

/**
 * The same space on every side of each card, room enough for a focused card to grow.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With the same space on all four sides, neighbouring cards are twice px30 apart and the
        // outer cards sit px30 from the list's edge.
        int space = parent.getResources().getDimensionPixelSize(R.dimen.px30);
        outRect.set(space, space, space, space);
    }
}
