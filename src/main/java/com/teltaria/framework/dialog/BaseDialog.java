package com.teltaria.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Dialog with a sized content view and a gravity, for the app's popups.
 */
public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets the layout and the window size; cancelable tells whether a touch outside closes it.
     */
    public void setContentView(int layoutId, int width, int height, boolean cancelable) {
        // Covers only touches outside; the back key still cancels the dialog unless
        // setCancelable(false) is also called.
        setCanceledOnTouchOutside(cancelable);
        // Inflated without a parent, so the root's own layout size is dropped; the window size
        // comes from the next line.
        setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        getWindow().setLayout(width, height);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
