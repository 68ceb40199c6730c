package com.teltaria.framework.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.teltaria.framework.AppConfig;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads images from URLs into image views.
 */
public class ImageLoader {

    public static void load(ImageView imageView, String url) {
        // Fades in by default.
        load(imageView, url, true);
    }

    /**
     * An empty url leaves the view as it is; animate false shows the image without a fade.
     */
    public static void load(ImageView imageView, String url, boolean animate) {
        // Null and "" both return early, leaving the old image in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The application context keeps the load from being paused or cleared with the screen's
        // lifecycle.
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext().getApplicationContext())
                .load(AppConfig.redirect(url));
        if (!animate) {
            request = request.dontAnimate();
        }
        request.into(imageView);
    }
}
