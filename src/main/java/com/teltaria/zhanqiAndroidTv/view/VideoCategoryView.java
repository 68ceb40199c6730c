/*
 * Focusable tile showing a category cover, inflated from item_video_category and bound with
 * ButterKnife. Its own focus listener sits on the superclass, and a listener passed to
 * setOnFocusChangeListener is called after it. Focus styling touches only the cover: elevation,
 * the lv_G_pure_white background color, and a 200 ms zoom to 1.1 that reverses on blur.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.util.ImageLoader;
import com.teltaria.zhanqiAndroidTv.R;

public class VideoCategoryView extends FrameLayout {
    @BindView(R.id.iv_cover)
    ImageView mCoverView;

    private View.OnFocusChangeListener focusChangeListener;
    private int focusColor;

    public VideoCategoryView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(context).inflate(R.layout.item_video_category, this, true);
        // Binding must follow the inflate, because iv_cover only exists once the layout has been
        // added to this view.
        ButterKnife.bind(this);
        focusColor = ContextCompat.getColor(context, R.color.lv_G_pure_white);
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusStyle(hasFocus);
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    private void applyFocusStyle(boolean hasFocus) {
        ViewCompat.setElevation(mCoverView, hasFocus ? 20 : 0);
        mCoverView.setBackgroundColor(hasFocus ? focusColor : 0);
        float scaleStart = hasFocus ? 1 : 1.1f;
        float scaleEnd = hasFocus ? 1.1f : 1;
        // The cover snaps to the start scale before animating, so an interrupted animation always
        // restarts from 1 or 1.1 rather than from a midway value.
        mCoverView.setScaleX(scaleStart);
        mCoverView.setScaleY(scaleStart);
        mCoverView.animate().scaleX(scaleEnd).scaleY(scaleEnd).setDuration(200).start();
        // The cast assumes the tile is attached to a ViewGroup when it gains focus.
        if (hasFocus) {
            ((ViewGroup) getParent()).invalidate();
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    public void setCoverImage(String url) {
        ImageLoader.load(mCoverView, url, false);
    }
}
