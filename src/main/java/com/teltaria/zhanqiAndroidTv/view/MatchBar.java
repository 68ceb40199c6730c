/*
 * Focusable bar that inflates view_match_bar into itself and sets its content label through
 * setText. Each of its three constructors runs init, which also schedules the upper and lower bars
 * to animate into view 1.5 seconds after construction.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.android.geek.view.InjectedView;

public class MatchBar extends RelativeLayout {

    @FindViewById(id = R.id.match_bar_up)
    private View upBar;

    @FindViewById(id = R.id.match_bar_down)
    private View downBar;

    @FindViewById(id = R.id.content)
    private TextView contentText;

    public MatchBar(Context context) {
        super(context);
        init(context);
    }

    public MatchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_match_bar, this, true);
        // Injection has to follow the inflation, because the three fields are found among the
        // children just inflated.
        InjectedView.init(this, this);

        setFocusable(true);

        // Runs once per instance, 1500 ms after construction. The upper bar gets bottom_in and the
        // lower bar top_in, each animation started just before the bar is made visible.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                upBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
                upBar.setVisibility(VISIBLE);
                downBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_in));
                downBar.setVisibility(VISIBLE);
            }
        }, 1500);
    }

    public void setText(String text) {
        contentText.setText(text);
    }
}
