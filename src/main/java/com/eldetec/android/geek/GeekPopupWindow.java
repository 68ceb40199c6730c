/*
 * PopupWindow base for a GeekActivity: setContentView inflates a layout, sets its size and focus,
 * hands the popup and its root view to InjectedView.init, and makes the window touchable from
 * inside and outside.
 */
package com.eldetec.android.geek;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eldetec.android.geek.view.InjectedView;

public class GeekPopupWindow extends PopupWindow {

    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public GeekActivity mActivity;
    public LayoutInflater mInflater;
    /**
     * Root of the most recently inflated layout; each setContentView call replaces it.
     */
    private View contentView;

    public GeekPopupWindow(GeekActivity context) {
        super(context);
        this.mActivity = context;
        this.mInflater = context.mInflater;
    }


    public void setContentView(int resId) {
        // Wraps content in both directions and makes the popup focusable.
        setContentView(resId, WRAP_CONTENT, WRAP_CONTENT, true);
    }

    public void setContentView(int resId, int width, int height, boolean focusable) {
        contentView = mInflater.inflate(resId, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
        InjectedView.init(this, contentView);

        setTouchable(true);
        setOutsideTouchable(true);
        // A BitmapDrawable with no bitmap draws nothing but gives a non-null background; on older
        // platform versions PopupWindow needs a background before outside touches dismiss it.
        setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
    }
}
