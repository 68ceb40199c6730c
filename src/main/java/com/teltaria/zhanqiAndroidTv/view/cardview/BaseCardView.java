/*
 * A focusable card that inflates a layout into itself and overlays a selection box, shown only
 * while the card has focus. inflateCard must run before focus changes matter, because it creates
 * the box and installs the internal focus listener. That listener calls onFocusChanged, then
 * onFlip, then any listener set through setOnFocusChangeListener. The card that gains focus is
 * also recorded in a static field on BaseApplication.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teltaria.zhanqiAndroidTv.BaseApplication;
import com.teltaria.zhanqiAndroidTv.R;
import com.eldetec.android.geek.view.InjectedView;

/**
 * 获得焦点时显示选中框的卡片基类
 */

public class BaseCardView extends RelativeLayout {

    /**
     * Both fields are set only by inflateCard and stay null before it runs.
     */
    public Context context;
    public LayoutInflater inflater;

    private View.OnFocusChangeListener focusChangeListener;
    /**
     * The box is created in inflateCard and is null until then, so onFocusChanged must not run
     * earlier.
     */
    private View selectionBox;

    public BaseCardView(Context context) {
        super(context);
        init(context);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public View inflateCard(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With attachToRoot true, the returned view is this card itself, so the box below becomes
        // the card's last child.
        View view = inflater.inflate(layoutId, this, true);

        initFocusListener();

        // The box is added after the inflated content and sized to match the parent, so it draws
        // over the whole card.
        selectionBox = new View(context);
        selectionBox.setBackgroundResource(R.drawable.shape_selection_box);
        ((ViewGroup)view).addView(selectionBox, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        selectionBox.setVisibility(GONE);

        setContentDescription("zhanqitv_card_view");
        return view;
    }

    /**
     * Inflates the card's layout like inflateCard and binds its fields marked @FindViewById.
     */
    public void initView(Context context, int layoutId) {
        InjectedView.init(this, inflateCard(context, layoutId));
    }

    private void initFocusListener() {
        // The listener is registered through super because this class overrides
        // setOnFocusChangeListener to only store the caller's listener. Going through the override
        // would drop this internal one.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                BaseCardView.this.onFocusChanged(view,hasFocus);
                onFlip(view, hasFocus);
                if(focusChangeListener != null){
                    focusChangeListener.onFocusChange(view,hasFocus);
                }
            }
        });
    }

    public void onFocusChanged(View view,boolean focused){
        if(focused){
            // The field is set on every focus gain and not cleared on loss, so it holds the last
            // card that had focus.
            BaseApplication.cardView = this;
            selectionBox.setVisibility(VISIBLE);
        }else{
            selectionBox.setVisibility(GONE);
        }
    }

    /**
     * Called on each focus change after onFocusChanged; cards that turn over on focus do it here.
     */
    public void onFlip(View view, boolean hasFocus) {
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // The listener is kept so the internal listener can forward to it after its own handling.
        // Only one is held, and a new call replaces the old one.
        this.focusChangeListener = listener;
    }
}
