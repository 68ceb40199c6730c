/*
 * Scrolling strip of indicator items in which the D-pad moves a selection while only the strip
 * itself takes focus. Items go into an inner LinearLayout through addItem, which makes them
 * unfocusable. selectItem moves the selected state, scrolls the strip and reports to
 * OnSelectChangeListener. dispatchKeyEvent turns arrow presses along the container's orientation
 * into selectItem calls, accepting at most one every 100 ms. When the strip gains or loses focus,
 * the current item's selected state follows it.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * <p>
 * 1. 按键控制容器，改变容器选中状态
 * 2. 所有子视图不获得焦点，partents/children {@link View#setFocusable(boolean)}
 */
public class TVIndicatorLayout extends HorizontalScrollView {
    private static final String TAG = TVIndicatorLayout.class.getSimpleName();
    /**
     * Index into container, starting at 0. Only selectItem changes it, after validating the new
     * value.
     */
    private int selectedIndex;
    private OnSelectChangeListener selectChangeListener;

    /**
     * Time of the last accepted key-down, used by the 100 ms throttle; presses that are dropped do
     * not update it.
     */
    private long lastKeyTime;
    /**
     * Every item lives here rather than directly in the scroll view, which takes a single child.
     */
    private LinearLayout container;

    public TVIndicatorLayout(Context context) {
        super(context);
        initViews();
    }

    public TVIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        container = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        this.addView(container);

        setFocusable(true);
        setClickable(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Guards the empty strip, where index 0 has no child yet.
                if (container.getChildAt(selectedIndex) == null) { return; }
                container.getChildAt(selectedIndex).setSelected(hasFocus);
            }
        });
        //所有子视图不获得焦点
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setFocusable(false);
            container.getChildAt(i).setFocusableInTouchMode(false);
            container.getChildAt(i).setClickable(false);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    /**
     * 主动选中某一项
     *
     * @param toSelected 选中的position
     */
    public void selectItem(int toSelected) {
        // 1. 校验是否需要选中
        if (toSelected < 0 || toSelected > container.getChildCount() - 1) { return; }
        // Reselecting the current item does nothing and does not notify the listener.
        if (toSelected == selectedIndex) { return; }
        Log.d(TAG, "select: " + toSelected + "last = " + selectedIndex);
        // 2. 设置选中状态
        View lastSelectedView = container.getChildAt(selectedIndex);
        // The old item is cleared before the new one is set, so at most one child is selected.
        lastSelectedView.setSelected(false);

        View nowSelectedView = container.getChildAt(toSelected);
        nowSelectedView.setSelected(true);

        // 3. 计算滚动的偏移量
        int finalPos = toSelected - 3;
        // The target is three items before the selection, floored at 0. Example: selecting 5 gives
        // finalPos 2 and offset left(5) minus left(2), so scrollTo equals left(2) and item 2 lands
        // at the left edge. Selections 0 to 3 all scroll back to 0.
        finalPos = finalPos <= 0 ? 0 : finalPos;
        int offset, scrollTo;
        if (container.getOrientation() == LinearLayout.HORIZONTAL) {
            offset = nowSelectedView.getLeft() - container.getChildAt(finalPos).getLeft();
            scrollTo = nowSelectedView.getLeft() - offset;
            this.smoothScrollTo(scrollTo, 0);
        } else {
            offset = nowSelectedView.getTop() - container.getChildAt(finalPos).getTop();
            scrollTo = nowSelectedView.getTop() - offset;
            this.smoothScrollTo(scrollTo, 0);
        }
        // 4. 更新选中状态
        selectedIndex = toSelected;
        // The listener receives the previous view and the new one, after selectedIndex has been
        // updated.
        if (selectChangeListener != null) {
            selectChangeListener.onSelectChanged(lastSelectedView, nowSelectedView);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long time = System.currentTimeMillis();
        // Only key-downs are handled; key-ups and repeats of other actions pass straight to the
        // superclass.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        //防止重复点击
        if (time - lastKeyTime < 100) {
            // A key-down within 100 ms of the last accepted one is swallowed. Example: presses at
            // 0, 50 and 120 ms give 0 accepted, 50 dropped, and 120 accepted, since 120 minus 0 is
            // at least 100.
            return true;
        }

        lastKeyTime = time;
        if (container.getOrientation() == LinearLayout.HORIZONTAL) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // At the first or last item the arrow is not consumed. It falls through to
                // super.dispatchKeyEvent, so normal focus search can move focus out of the strip.
                if (selectedIndex > 0) {
                    selectItem(selectedIndex - 1);
                    return true;
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (selectedIndex < container.getChildCount() - 1) {
                    selectItem(selectedIndex + 1);
                    return true;
                }
            }
        }
        if (container.getOrientation() == LinearLayout.VERTICAL) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (selectedIndex > 0) {
                    selectItem(selectedIndex - 1);
                    return true;
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (selectedIndex < container.getChildCount() - 1) {
                    selectItem(selectedIndex + 1);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Items must be added through this method rather than addView, so that they land in container
     * and never take focus away from the strip.
     */
    public void addItem(View view) {
        view.setFocusable(false);
        view.setClickable(false);
        container.addView(view);
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(View lastSelect, View nowBeSelected);
    }

}
