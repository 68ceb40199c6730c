/*
 * Builds a focusable, clickable card from an inflated layout that holds an image and a label. The
 * cover and the name are set after construction, and gaining or losing focus scales the card and
 * sets the label's selected state.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.framework.util.ImageLoader;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.util.ScaleAnimUtil;

/**
 * A game's card in the category grid: its cover over its name; it grows while focused.
 */
public class GameCategoryView extends FrameLayout {
    private ImageView coverView;
    private TextView nameView;

    public GameCategoryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_game_category, this, true);
        coverView = findViewById(R.id.iv_cover);
        nameView = findViewById(R.id.tv_name);
        // Focusable so the D-pad can reach the card; clickable so a click listener can take the OK
        // press.
        setFocusable(true);
        setClickable(true);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // v is this card, so the whole card scales.
                ScaleAnimUtil.scaleView(v, hasFocus);
                nameView.setSelected(hasFocus);
            }
        });
    }

    public void setCover(String url) {
        ImageLoader.load(coverView, url, false);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
