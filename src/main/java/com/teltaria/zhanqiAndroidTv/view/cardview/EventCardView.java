/*
 * Binds one EventData item to a two-faced card: the title on both faces, the remark and a small
 * icon on the front, and the same icon loaded into both large images. It also shows an online
 * badge only for one status value. initView sets the layout and gives the badge a sized left
 * drawable. onFlip follows the same pattern as the other flipping cards: a new FlipAnimation is
 * built on each focus change, and its listener toggles which face is visible.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.DimenUtil;
import com.teltaria.zhanqiAndroidTv.util.FlipAnimation;
import com.teltaria.zhanqiAndroidTv.entity.EventData;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.view.FindViewById;

public class EventCardView extends BaseCardView {

    @FindViewById(id = R.id.view_front)
    private RelativeLayout viewFront;
    @FindViewById(id = R.id.view_back)
    private RelativeLayout viewBack;

    @FindViewById(id = R.id.back_img)
    private ImageView backImg;
    @FindViewById(id = R.id.tv_tatial)
    private TextView backTitle;
    @FindViewById(id = R.id.front_icon)
    private ImageView frontIcon;
    @FindViewById(id = R.id.tv_src_line)
    private TextView frontRemark;
    @FindViewById(id = R.id.tv_src_tatial)
    private TextView frontTitle;
    @FindViewById(id = R.id.front_img)
    private ImageView frontImg;

    @FindViewById(id = R.id.online)
    private TextView online;

    public EventCardView(Context context) {
        super(context);
        initView(context);
    }

    public EventCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The constructors call this, so the badge drawable is attached before any data arrives.
     */
    public void initView(Context context) {
        super.initView(context, R.layout.view_center_cardview);
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_follow_online);
        // setCompoundDrawables draws the drawable at its current bounds, so the bounds must be set
        // first. The width comes from px30 and the height from hpx30.
        drawable.setBounds(0, 0, DimenUtil.getDimenPixelSize(R.dimen.px30), DimenUtil.getDimenPixelSize(R.dimen.hpx30));
        online.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * context is used only by displayTransformations. data must not be null.
     */
    public void setData(Context context, EventData data) {
        backTitle.setText(data.getTitle());
        frontRemark.setText(data.getRemark());
        frontTitle.setText(data.getTitle());
        // The small icon uses plain display, while both large images use the transformation
        // variant with the same icon address.
        GeekBitmap.display(frontIcon, data.getIcon());
        GeekBitmap.displayTransformations(context, backImg, data.getIcon());
        GeekBitmap.displayTransformations(context, frontImg, data.getIcon());
        // realStatus is compared as the string "4". Calling equals on the literal means a null
        // status hides the badge instead of throwing.
        if ("4".equals(data.getRealStatus()))
            online.setVisibility(View.VISIBLE);
        else
            online.setVisibility(View.GONE);

    }


    @Override
    public void onFlip(View view, boolean hasFocus) {
        super.onFlip(view, hasFocus);
        if (hasFocus) {
            // The back face is found by id here rather than through the field, but it is the same
            // view, turned 180 degrees before the flip toward -180.0f.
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
