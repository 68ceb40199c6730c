/*
 * Provides a two-faced card frame whose content callers fill themselves, through getters for the
 * back image and the text view. setBackgroundResource allows only two looks: it applies the black
 * background to both faces when given exactly that id, and the blue one for any other id. onFlip
 * follows the same pattern as the other flipping cards: a new FlipAnimation is built on each focus
 * change, and its listener toggles which face is visible.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.FlipAnimation;
import com.eldetec.android.geek.view.FindViewById;

public class GeekCardView extends BaseCardView {

    @FindViewById(id = R.id.view_front)
    private RelativeLayout viewFront;
    @FindViewById(id = R.id.view_back)
    private RelativeLayout viewBack;

    @FindViewById(id = R.id.view_back_certen)
    private ImageView viewBackCerten;
    @FindViewById(id = R.id.tv_tatial)
    private TextView tatial;

    public GeekCardView(Context context) {
        super(context);
        initView(context);
    }

    public GeekCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GeekCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        super.initView(context, R.layout.view_geek_cardview);
    }

    /**
     * The card's own background is never set here; only the two faces change.
     */
    @Override
    public void setBackgroundResource(int resid) {

        // For example, passing R.mipmap.img_set_black_bg makes both faces black, while any other
        // id, including 0, makes both blue.
        if(resid==R.mipmap.img_set_black_bg) {
            viewFront.setBackgroundResource(resid);
            viewBack.setBackgroundResource(resid);
        }else{
            viewFront.setBackgroundResource(R.mipmap.img_set_blue_bg);
            viewBack.setBackgroundResource(R.mipmap.img_set_blue_bg);
        }
    }


    /**
     * These getters return the internal views themselves, so callers set the image and the text
     * directly on them.
     */
    public ImageView getmViewBackCerten() {
        return viewBackCerten;
    }

    public TextView getmTvTatial() {
        return tatial;
    }

    @Override
    public void onFlip(View view, boolean hasFocus) {
        super.onFlip(view, hasFocus);
        if (hasFocus) {
            // The back face is turned 180 degrees before the flip toward -180.0f, and the listener
            // makes it visible.
            findViewById(R.id.view_back).setRotationY(180);
            FlipAnimation flipAnimation = new FlipAnimation.Builder(this)
                    .setViews(R.id.view_front, R.id.view_back)
                    .setAxis(2)
                    .setDepth(1.0f)
                    .setListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlipChanged(float lastValue, float nextValue) {
                            viewBack.setVisibility(VISIBLE);
                        }
                    })
                    .build();
            flipAnimation.setAnimated(false);
            flipAnimation.start(2, -180.0f, 300);
        } else {
            // Losing focus flips back to 0.0f, and the listener then restores the front and hides
            // the back.
            FlipAnimation flipAnimation = new FlipAnimation.Builder(this)
                    .setViews(R.id.view_front, R.id.view_back)
                    .setAxis(2)
                    .setDepth(1.0f)
                    .setListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlipChanged(float lastValue, float nextValue) {
                            viewFront.setVisibility(VISIBLE);
                            viewBack.setVisibility(GONE);
                        }
                    })
                    .build();
            flipAnimation.setAnimated(false);
            flipAnimation.start(2, 0.0f, 300);
        }
    }
}
