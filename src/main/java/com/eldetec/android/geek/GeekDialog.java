/*
 * Dialog base for a GeekActivity: the constructor borrows the activity's inflater, and
 * setContentView inflates a layout resource, sizes the window and hands the dialog and its root
 * view to InjectedView.init. Subclasses can also set window animations and gravity. Call a
 * setContentView overload before any code that relies on InjectedView.init having run.
 */
package com.eldetec.android.geek;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldetec.android.geek.view.InjectedView;

public class GeekDialog extends Dialog {

    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public GeekActivity mActivity;
    public LayoutInflater mInflater;

    public GeekDialog(GeekActivity context) {
        // Every instance uses R.style.FullScreenDialog, and the caller's activity serves as the
        // context.
        super(context, R.style.FullScreenDialog);
        this.mActivity = context;
        // Shares the activity's inflater instead of creating one, so the activity must have set
        // mInflater before this constructor runs.
        this.mInflater = mActivity.mInflater;
    }


    /**
     * 设置布局
     *
     * @param resId  布局
     * @param width  宽
     * @param height 高
     */
    public void setContentView(int resId, int width, int height) {
        // Defaults cancelable to true, so a touch outside the window cancels the dialog.
        setContentView(resId, width, height, true);
    }

    /**
     * 设置布局
     *
     * @param resId  布局
     * @param width  宽
     * @param height 高
     */
    public void setContentView(int resId, int width, int height, boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        View view = mInflater.inflate(resId, null);
        setContentView(view);
        // Width and height may be MATCH_PARENT or WRAP_CONTENT from above, or pixel sizes; the
        // view is inflated with a null parent, so only these values size the window.
        getWindow().setLayout(width, height);
        InjectedView.init(this, view);
    }

    /**
     * 设置显示动画
     *
     * @param resId 动画资源
     */
    protected void setAnimations(int resId) {
        getWindow().setWindowAnimations(resId);
    }

    /**
     * 设置位置
     *
     * @param gravity
     */
    protected void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

}
