/*
 * Inflates a layout with a progress indicator, an image, a message and a login button, and shows
 * one state at a time. Each public show method routes through one private helper that makes this
 * view visible and sets every part's visibility, so a new state fully replaces the old one;
 * hideLoading takes the whole view out of layout.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.R;

/**
 * Stands in for a page's content while it loads, fails, is empty or needs a login.
 */
public class LoadingView extends FrameLayout {

    private View progressView;
    private ImageView imageView;
    private TextView messageView;
    private Button loginButton;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        progressView = findViewById(R.id.pb_loading);
        imageView = findViewById(R.id.iv_loading);
        messageView = findViewById(R.id.tv_loading);
        loginButton = findViewById(R.id.bt_login);
    }

    public void setLoginListener(View.OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }

    public void showLoading() {
        show(true, 0, null, false);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    public void showError() {
        show(false, 0, "加载失败，请稍后重试", false);
    }

    public void showEmpty() {
        show(false, 0, "暂无内容", false);
    }

    public void showImage(int imageRes) {
        show(false, imageRes, null, false);
    }

    /**
     * Shows the image and the message over a login button.
     */
    public void showLoginPrompt(int imageRes, String message) {
        show(false, imageRes, message, true);
    }

    /**
     * Sets all four parts on each call so nothing from the previous state lingers; an imageRes of
     * 0 means no image and a null message means no text.
     */
    private void show(boolean loading, int imageRes, String message, boolean login) {
        setVisibility(VISIBLE);
        progressView.setVisibility(loading ? VISIBLE : GONE);
        imageView.setVisibility(imageRes != 0 ? VISIBLE : GONE);
        // Skipped for 0 so no resource id of 0 is loaded; the previous image stays set but hidden.
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        messageView.setVisibility(message != null ? VISIBLE : GONE);
        // Set even when null, which clears the previous message.
        messageView.setText(message);
        loginButton.setVisibility(login ? VISIBLE : GONE);
    }
}
