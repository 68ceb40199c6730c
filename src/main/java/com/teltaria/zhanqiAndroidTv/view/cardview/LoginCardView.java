/*
 * Focusable TV card that shows either a login prompt or the current user's avatar, nickname and
 * level, with the user block duplicated on a front face and a back face. Each constructor inflates
 * the layout and fills it from UserManager.getCurrentUser(). On focus gain the card refreshes if
 * it still shows the prompt, then flips to the back face with FlipAnimation; on focus loss it
 * flips back to the front. The annotated fields are read right after inflateLayout, so they must
 * already be bound at that point.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.manager.UserManager;
import com.teltaria.zhanqiAndroidTv.util.FlipAnimation;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.view.FindViewById;

public class LoginCardView extends BaseCardView {

    /**
     * Back and front faces; the flip listeners switch their visibility.
     */
    @FindViewById(id = R.id.view_back)
    private RelativeLayout backLayout;
    @FindViewById(id = R.id.view_front)
    private RelativeLayout frontLayout;

    @FindViewById(id = R.id.login_text)
    private TextView loginText;

    @FindViewById(id = R.id.avatar)
    private ImageView avatar;
    @FindViewById(id = R.id.name)
    private TextView nickname;
    @FindViewById(id = R.id.like)
    private TextView like;
    @FindViewById(id = R.id.user_layout)
    private LinearLayout userLayout;


    /**
     * Front-face copies of the back-face user widgets; setUser fills both sets the same way.
     */
    @FindViewById(id = R.id.avatar_front)
    private ImageView avatarFront;
    @FindViewById(id = R.id.name_front)
    private TextView nicknameFront;
    @FindViewById(id = R.id.like_front)
    private TextView likeFront;
    @FindViewById(id = R.id.user_layout_front)
    private LinearLayout userLayoutFront;

    @FindViewById(id = R.id.ic_login)
    private ImageView loginIcon;

    public LoginCardView(Context context) {
        super(context);
        init(context);
    }

    public LoginCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs at the end of each constructor, after the BaseCardView constructor has finished.
     */
    public void init(Context context) {
        inflateLayout(context, R.layout.view_login_cardview);
        setUser(UserManager.getCurrentUser());
    }

    public void setUser(User user) {
        // A user with no nickname is treated as logged out: the login text and icon are shown and
        // both user blocks are hidden.
        if (user == null || user.getNickname() == null) {
            loginText.setVisibility(View.VISIBLE);
            loginIcon.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            userLayoutFront.setVisibility(View.GONE);
        } else {
            loginText.setVisibility(View.GONE);
            loginIcon.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            userLayoutFront.setVisibility(View.VISIBLE);
            // Appends -big to the avatar value before the circular load, so an avatar value x is
            // requested as x-big.
            GeekBitmap.displayCircle(avatar, user.getAvatar() + "-big");
            GeekBitmap.displayCircle(avatarFront, user.getAvatar() + "-big");
            nickname.setText(user.getNickname());
            nicknameFront.setText(user.getNickname());
            // The level shows as Lv. followed by the role's level number, for example Lv.12 for
            // level 12; getRole() and getLevel() must return non-null for a user who has a
            // nickname.
            like.setText("Lv." + user.getRole().getLevel().getLevel());
            likeFront.setText("Lv." + user.getRole().getLevel().getLevel());
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        super.onFocusChange(view, b);
        // Focused: flip to the back side; unfocused: flip back to the front side
        if (b) {
            // If the prompt is still showing, no user was found earlier; re-reading the current
            // user here shows a login made after the card was built.
            if (loginText.getVisibility() == VISIBLE) {
                setUser(UserManager.getCurrentUser());
            }
            // Same view as backLayout; its Y rotation is set to 180 on every focus gain, before
            // the flip is built.
            findViewById(R.id.view_back).setRotationY(180);
            FlipAnimation flipAnimation = new FlipAnimation.Builder(this)
                    .setViewIds(R.id.view_front, R.id.view_back)
                    .setDirection(2)
                    .setFactor(1.0F)
                    .setListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlip(float interpolatedTime, float degrees) {
                            // Runs on each flip callback and keeps the back face visible during
                            // the turn.
                            backLayout.setVisibility(View.VISIBLE);
                        }
                    }).build();
            flipAnimation.setRepeat(false);
            // Passes -180 where the focus-loss branch passes 0; both branches use the same first
            // and last arguments.
            flipAnimation.rotate(2, -180, 300);
        } else {
            FlipAnimation flipAnimation = new FlipAnimation.Builder(this)
                    .setViewIds(R.id.view_front, R.id.view_back)
                    .setDirection(2)
                    .setFactor(1.0F)
                    .setListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlip(float interpolatedTime, float degrees) {
                            // Reverses the focused state by showing the front face and hiding the
                            // back.
                            frontLayout.setVisibility(View.VISIBLE);
                            backLayout.setVisibility(View.GONE);
                        }
                    }).build();
            flipAnimation.setRepeat(false);
            flipAnimation.rotate(2, 0, 300);
        }
    }
}
