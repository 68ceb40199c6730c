/*
 * Shows one TVData item on a two-faced card, with the same picture and viewer text on the front
 * and the back, and flips between the faces when focus changes. Each constructor passes the layout
 * to BaseCardView through initView, and the annotated fields use view ids from that layout, so
 * setData and onFlip rely on a constructor having run first. setData chooses which text panel
 * shows and which TVData fields feed the views. onFlip builds a new FlipAnimation on each call,
 * and that animation's listener switches which face is visible.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.FlipAnimation;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.view.FindViewById;

public class CamgirlCardView extends BaseCardView {

    /**
     * Back-face views: the back container, its image, and the info panel with username and look.
     */
    @FindViewById(id=R.id.view_back)
    private RelativeLayout viewBack;
    @FindViewById(id=R.id.back_img)
    private ImageView backImg;
    @FindViewById(id=R.id.username)
    private TextView username;
    @FindViewById(id=R.id.look)
    private TextView look;
    @FindViewById(id=R.id.info_layout)
    private LinearLayout infoLayout;

    /**
     * Front-face views, which mirror the back: the front container, its image, and the sinfo panel
     * with title and slook.
     */
    @FindViewById(id=R.id.view_front)
    private RelativeLayout viewFront;
    @FindViewById(id=R.id.front_img)
    private ImageView frontImg;
    @FindViewById(id=R.id.title)
    private TextView title;
    @FindViewById(id=R.id.slook)
    private TextView slook;
    @FindViewById(id=R.id.sinfo_layout)
    private LinearLayout sinfoLayout;
    public CamgirlCardView(Context context) {
        super(context);
        initView(context);
    }

    public CamgirlCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CamgirlCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        initView(context, R.layout.view_camgirl_cardview);
    }

    /**
     * data must not be null, because getImg is read from it right after the panel choice.
     */
    public void setData(TVData data,boolean isSpic) {

        // INVISIBLE, not GONE, so the hidden panel keeps its place in the layout and the visible
        // one does not shift.
        if(isSpic){
            sinfoLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
        }else{
            sinfoLayout.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
        }
        // A non-empty getImg wins and feeds nickname and online into the views. Otherwise a
        // non-empty getImageUrl feeds title, name and play count. If both are empty, only the
        // panels change and the views keep their previous content.
        if (!TextUtils.isEmpty(data.getImg())) {
            // The loaded address is getAvatar with "-sbig" appended, so an avatar "a" loads
            // "a-sbig".
            GeekBitmap.display(backImg, data.getAvatar()+"-sbig",true);
            GeekBitmap.display(frontImg, data.getAvatar()+"-sbig",true);
            title.setText(data.getNickname());
            username.setText(data.getNickname());
            look.setText(data.getOnline());
            slook.setText(data.getOnline());
        } else if (!TextUtils.isEmpty(data.getImageUrl())) {
            GeekBitmap.display(backImg, data.getImageUrl(),true);
            GeekBitmap.display(frontImg, data.getImageUrl(),true);
            title.setText(data.getTitle());
            username.setText(data.getName());
            look.setText(data.getPlayCnt());
            slook.setText(data.getPlayCnt());
        }
    }

    @Override
    public void onFlip(View view, boolean hasFocus) {
        super.onFlip(view, hasFocus);
        if (hasFocus) {
            // The back face is turned 180 degrees about Y before the flip toward -180.0f, and the
            // listener below makes it visible.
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
