/*
 * Card for one room or video in a TV grid. It inflates view_common_room_item, fills cover, title,
 * nickname and viewer count through setters, and restyles itself on focus. Its own focus listener
 * sits on the superclass, and an outside listener passed to setOnFocusChangeListener is kept in
 * focusChangeListener and called after the styling, so callers add behavior without losing the
 * zoom and highlight. Gaining focus raises the root layout, paints it with the accent color and
 * scales the whole item to 1.1 over 200 ms; losing focus reverses all three.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.framework.util.ImageLoader;
import com.teltaria.framework.widget.CustomDrawableTextView;
import com.teltaria.zhanqiAndroidTv.R;

/**
 * 房间条目
 */
public class RoomItemView extends FrameLayout {
    private ConstraintLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView nicknameView;
    private CustomDrawableTextView viewersView;
    /**
     * Caller's listener. It is invoked after applyFocusStyle with the same view and flag.
     */
    private View.OnFocusChangeListener focusChangeListener;
    /**
     * Resolved once from lv_A_main_color so that focus changes do not look it up again.
     */
    private int focusColor;

    public RoomItemView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_common_room_item, this, true);
        rootLayout = findViewById(R.id.root_layout);
        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_room_title);
        nicknameView = findViewById(R.id.tv_nickname);
        viewersView = findViewById(R.id.tv_room_viewers);

        focusColor = ContextCompat.getColor(context, R.color.lv_A_main_color);
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusStyle(hasFocus);
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        // A placeholder. setOnClickListener is not overridden, so a caller's own listener replaces
        // this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        // Turning clipping off lets the scaled-up item and its elevation shadow draw past this
        // view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void applyFocusStyle(boolean hasFocus) {
        // ViewCompat.setElevation takes pixels, so a focused card is raised by 20 px and an
        // unfocused one drops back to 0.
        ViewCompat.setElevation(rootLayout, hasFocus ? 20 : 0);
        rootLayout.setBackgroundColor(hasFocus ? focusColor : 0);

        // Start values are given explicitly: gaining focus animates 1 to 1.1 and losing it
        // animates 1.1 to 1, so both animators run in the opposite direction on blur.
        float scaleStart = hasFocus ? 1 : 1.1f;
        float scaleEnd = hasFocus ? 1.1f : 1;
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(RoomItemView.this, "scaleX", scaleStart, scaleEnd),
                ObjectAnimator.ofFloat(RoomItemView.this, "scaleY", scaleStart, scaleEnd)
        );
        animatorSet.setDuration(200);
        animatorSet.start();
        // Asks the parent to redraw so the enlarged card is repainted over its neighbours. The
        // cast assumes the card is attached to a ViewGroup when it gains focus.
        if (hasFocus) {
            ((ViewGroup) getParent()).invalidate();
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    /**
     * Picks the icon drawn left of the viewer count: the video icon for videos, the room icon
     * otherwise.
     */
    public void setIsVideoItem(boolean isVideo) {
        viewersView.setCompoundDrawablesWithIntrinsicBounds(isVideo ? R.drawable.ic_video_viewers : R.drawable.ic_room_viewers, 0, 0, 0);
    }

    public void setAnchorNickname(String nickname) {
        nicknameView.setText(nickname);
    }

    public void setRoomTitle(String roomTitle) {
        titleView.setText(roomTitle);
    }

    /**
     * The int overload prints the plain number; the String overload shows text the caller has
     * already formatted.
     */
    public void setRoomViewerNum(int num) {
        viewersView.setText(String.valueOf(num));
    }

    public void setRoomViewerNum(String num) {
        viewersView.setText(num);
    }

    public void setRoomCoverImage(String url) {
        ImageLoader.load(coverView, url, false);
    }
}
