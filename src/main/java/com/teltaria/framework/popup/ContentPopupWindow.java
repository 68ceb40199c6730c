package com.teltaria.framework.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * A wrapper class for PopupWindow.
 * Subclasses set up the popup by calling {@link #configure(int, int, int, boolean)}.
 */
public class ContentPopupWindow extends PopupWindow {

    private View contentView;

    /**
     * Public so subclasses and callers can inflate views and show toasts against the owning
     * activity.
     */
    public Activity activity;
    public LayoutInflater inflater;

    public ContentPopupWindow(Activity context) {
        super(context);
        activity = context;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Configure PopupWindow with proper size and layout.
     *
     * @param layoutId   layout id of PopupWindow.
     * @param width      determine PopupWindow content width.
     * @param height     determine PopupWindow content height.
     * @param focusable true if the popup can be focused, false otherwise
     */
    public void configure(int layoutId, int width, int height, boolean focusable) {
        // Inflated with a null parent, so layout params on the root of the layout are not applied;
        // width and height come only from the arguments.
        contentView = inflater.inflate(layoutId, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
        setTouchable(true);
        setOutsideTouchable(true);

        // A non-null background is set so that the outside-touch setting takes effect and touches
        // outside dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
    }


    /**
     * Show toast.
     *
     * @param text to be displayed.
     */
    protected void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
