package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose D-pad focus moves can be redirected by a listener. Its first child is the header.
 */
public class BrowseFrameLayout extends FrameLayout {

    public interface OnFocusSearchListener {
        /**
         * Returns the view to move to, or null for the default search.
         */
        View onFocusSearch(View focused, int direction);
    }

    private OnFocusSearchListener onFocusSearchListener;

    public BrowseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        this.onFocusSearchListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The listener is asked first; a null answer falls back to the normal search, so a
        // listener handles only the moves it redirects and leaves all others alone.
        if (onFocusSearchListener != null) {
            View view = onFocusSearchListener.onFocusSearch(focused, direction);
            if (view != null) {
                return view;
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * The view found by the default search inside this layout, without the listener.
     */
    public View findNextFocus(View focused, int direction) {
        // The search is rooted at this layout and does not go through focusSearch, so the listener
        // is not asked again. A listener can call this to learn where the default move would land.
        return FocusFinder.getInstance().findNextFocus(this, focused, direction);
    }

    /**
     * Whether the view lies inside the header, the first child.
     */
    public boolean isInHeader(View view) {
        View header = getChildAt(0);
        // Walks up the parents until this layout or a parent that is not a View. A view outside
        // this layout, or a layout with no children, gives false.
        while (view != null && view != this) {
            if (view == header) {
                return true;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return false;
    }
}
