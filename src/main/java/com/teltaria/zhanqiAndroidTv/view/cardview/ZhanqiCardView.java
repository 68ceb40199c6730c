/*
 * Focusable TV card with a fixed image on each face: the back face shows a drawable with rounded
 * corners and the front face shows a mipmap image. Focus gain flips the card to the back face with
 * FlipAnimation and focus loss flips it back to the front, using the same steps as LoginCardView
 * but without any user data.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.FlipAnimation;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.view.FindViewById;

public class ZhanqiCardView extends BaseCardView {

    /**
     * Bound by id during inflateLayout; init reads backImage and frontImage immediately
     * afterwards.
     */
    @FindViewById(id = R.id.view_back)
    private RelativeLayout backLayout;
    @FindViewById(id = R.id.view_front)
    private RelativeLayout frontLayout;

    @FindViewById(id = R.id.back_img)
    private ImageView backImage;
    @FindViewById(id = R.id.front_img)
    private ImageView frontImage;

    public ZhanqiCardView(Context context) {
        super(context);
        init(context);
    }

    public ZhanqiCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZhanqiCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflateLayout(context, R.layout.view_zhanqi_cardview);
        GeekBitmap.displayTransformations(context, backImage, "drawable://2130903093", 50);
        // The front image is set directly, without going through Glide.
        frontImage.setImageResource(R.mipmap.img_home_game);
    }


    @Override
    public void onFocusChange(View view, boolean b) {
        super.onFocusChange(view, b);
        // Focused: flip to the back side; unfocused: flip back to the front side
        if (b) {
            // The half turn on the back face is applied again on every focus gain, before the flip
            // starts.
            backLayout.setRotationY(180);
            FlipAnimation flipAnimation = new FlipAnimation.Builder(this)
                    .setViewIds(R.id.view_front, R.id.view_back)
                    .setDirection(2)
                    .setFactor(1.0F)
                    .setListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlip(float interpolatedTime, float degrees) {
                            // Keeps the back face visible on each flip callback.
                            backLayout.setVisibility(View.VISIBLE);
                        }
                    }).build();
            flipAnimation.setRepeat(false);
            // Passes -180 on focus gain and 0 on focus loss, with the other arguments unchanged.
            flipAnimation.rotate(2, -180, 300);
        } else {
            FlipAnimation flipAnimation = new FlipAnimation.Builder(this)
                    .setViewIds(R.id.view_front, R.id.view_back)
                    .setDirection(2)
                    .setFactor(1.0F)
                    .setListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlip(float interpolatedTime, float degrees) {
                            // Restores the front face and hides the back.
                            frontLayout.setVisibility(View.VISIBLE);
                            backLayout.setVisibility(View.GONE);
                        }
                    }).build();
            flipAnimation.setRepeat(false);
            flipAnimation.rotate(2, 0, 300);
        }
    }
}
