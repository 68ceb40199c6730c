package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Recycler view for D-pad lists.
 */
public class FocusRecyclerView extends RecyclerView {

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A list that is not focusable itself passes focus straight to its items.
     */
    public void setContainerFocusable(boolean focusable) {
        setFocusable(focusable);
        setDescendantFocusability(focusable ? FOCUS_BEFORE_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
    }
}
