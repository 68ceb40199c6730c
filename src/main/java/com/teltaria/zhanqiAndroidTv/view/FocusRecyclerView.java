package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recycler view for D-pad lists.
 */
public class FocusRecyclerView extends RecyclerView {

    public interface OnChildFocusedListener {
        /**
         * child is the item (a direct child of the list) that holds the focused view.
         */
        void onChildFocused(View child, View focused);
    }

    private OnChildFocusedListener onChildFocusedListener;

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A list that is not focusable itself passes focus straight to its items.
     */
    public void setContainerFocusable(boolean focusable) {
        setFocusable(focusable);
        // When the list is focusable it takes focus before its items. When it is not, its items
        // are offered the focus first.
        setDescendantFocusability(focusable ? FOCUS_BEFORE_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
    }

    public void setOnChildFocusedListener(OnChildFocusedListener listener) {
        onChildFocusedListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The list handles the focus change first and the listener runs afterwards. It is told of
        // every focus move into or within the list, with the item that holds the focused view.
        super.requestChildFocus(child, focused);
        if (onChildFocusedListener != null) {
            onChildFocusedListener.onChildFocused(child, focused);
        }
    }
}
