/*
 * Shows one TVData item as a game card with an icon and a name repeated on both faces, and flips
 * between the faces on focus changes. Each instance picks one of six background images at random
 * during construction and puts it on both faces, so the flip never changes the backdrop. setTVDate
 * fills both faces from the same fields. onFlip builds a new FlipAnimation on each focus change,
 * and its listener toggles which face is visible.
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
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.view.FindViewById;

import java.util.Random;

public class GameCard2View extends BaseCardView {
    @FindViewById(id = R.id.view_front)
    private RelativeLayout viewFront;
    @FindViewById(id = R.id.icon_front)
    private ImageView iconFront;
    @FindViewById(id = R.id.title_front)
    private TextView titleFront;
    @FindViewById(id = R.id.view_back)
    private RelativeLayout viewBack;
    @FindViewById(id = R.id.icon_back)
    private ImageView iconBack;
    @FindViewById(id = R.id.title)
    private TextView title;

    public GameCard2View(Context context) {
        super(context);
        initView(context);
    }

    public GameCard2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameCard2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This is private and called only by the constructors, which run it after the superclass
     * constructor.
     */
    private void initView(Context context) {
        super.initView(context, R.layout.view_game_cardview2);
        int[] resId = {R.mipmap.img_gamer_1, R.mipmap.img_gamer_2, R.mipmap.img_gamer_3, R.mipmap.img_gamer_4,
                R.mipmap.img_gamer_5, R.mipmap.img_gamer_6};
        // nextInt(6) returns a value from 0 to 5, so each of the six images can be chosen. The
        // choice is fixed for the life of the view.
        int id = resId[new Random().nextInt(resId.length)];
        viewBack.setBackgroundResource(id);
        viewFront.setBackgroundResource(id);
    }

    /**
     * data must not be null. getImg feeds both icons and getName feeds both titles.
     */
    public void setTVDate(TVData data) {
        GeekBitmap.display(iconBack, data.getImg(), true);
        GeekBitmap.display(iconFront, data.getImg(), true);
        title.setText(data.getName());
        titleFront.setText(data.getName());
    }

    @Override
    public void onFlip(View view, boolean hasFocus) {
        super.onFlip(view, hasFocus);
        if (hasFocus) {
            // Unlike the other flipping cards, the back is made visible before the flip starts,
            // and the listener sets it again.
            viewBack.setVisibility(VISIBLE);
            viewBack.setRotationY(180);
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
