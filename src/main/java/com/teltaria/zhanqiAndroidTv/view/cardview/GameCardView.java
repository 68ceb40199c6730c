/*
 * Shows one TVData item as a single-faced game card that scales instead of flipping. On a focus
 * change, both images run the same scale or scale_reduction animation. A random one of six
 * background images is set during construction. setBackgroundResource is redirected to the inner
 * background view, so the card itself never receives it.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.view.FindViewById;

import java.util.Random;

public class GameCardView extends BaseCardView {

    @FindViewById(id=R.id.iv_background)
    private ImageView background;
    @FindViewById(id=R.id.iv_src)
    private ImageView src;
    @FindViewById(id=R.id.title)
    private TextView title;
    public GameCardView(Context context) {
        super(context);
        initView(context);
    }

    public GameCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        super.initView(context, R.layout.view_game_cardview);
        int[] resId={R.mipmap.img_gamer_1, R.mipmap.img_gamer_2,R.mipmap.img_gamer_3,R.mipmap.img_gamer_4,
                        R.mipmap.img_gamer_5, R.mipmap.img_gamer_6};
        // nextInt(6) returns 0 to 5, so any of the six images can appear. setTVDate later loads
        // into this same view.
        background.setBackgroundResource(resId[new Random().nextInt(resId.length)]);
    }

    /**
     * Every call, from inside or outside the class, goes to the inner ImageView instead of the
     * card.
     */
    @Override
    public void setBackgroundResource(int resid) {
        background.setBackgroundResource(resid);
    }

    /**
     * data must not be null. The image address and the name come from getImg and getName.
     */
    public void setTVDate(TVData data) {
        GeekBitmap.display(background, data.getImg());
        title.setText(data.getName());
    }

    @Override
    public void onFlip(View view, boolean hasFocus) {
        super.onFlip(view, hasFocus);
        if (hasFocus) {
            // One Animation instance is started on both views so that they scale together.
            // mContext comes from BaseCardView.
            Animation animation= AnimationUtils.loadAnimation(mContext, R.anim.scale);
            background.startAnimation(animation);
            src.startAnimation(animation);
        } else {
            Animation animation= AnimationUtils.loadAnimation(mContext, R.anim.scale_reduction);
            background.startAnimation(animation);
            src.startAnimation(animation);
        }
    }
}
