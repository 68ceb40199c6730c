/*
 * Static Glide helpers that turn a string into a load request and send the result into an
 * ImageView or a target. GlideWithLoad chooses the source by prefix and enables full disk caching;
 * each helper then chains its own placeholder, crossfade, crop, size or shape options onto that
 * request. Most display overloads return early on an empty string, which leaves the view showing
 * whatever it had before.
 */
package com.eldetec.android.geek.bitmap;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eldetec.android.geek.R;
import com.teltaria.framework.AppConfig;
import com.teltaria.framework.util.AppContextHolder;
import com.teltaria.framework.util.ScreenUtil;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GeekBitmap {

    public static final String DRAWABLE = "drawable://";
    public static final String FILE = "file://";


    public static DrawableTypeRequest GlideWithLoad(String url) {
        DrawableTypeRequest requestBuilder;
        RequestManager requestManager = Glide.with(AppContextHolder.getContext());
        if (url.startsWith(DRAWABLE)) {
            requestBuilder = requestManager.load(Integer.valueOf(url.substring(DRAWABLE.length())));
        } else if(url.startsWith(FILE)){
           requestBuilder = requestManager.load(url.substring(FILE.length()));
        }else {
            requestBuilder = requestManager.load(AppConfig.redirect(url));
        }
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        return requestBuilder;
    }

    public static void load(String res, SimpleTarget target) {
        // Decodes at the screen size that ScreenUtil reports and applies a center crop; intended
        // for targets that are not views.
        GlideWithLoad(res).override(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()).centerCrop().into(target);
    }

    public static void displayTransformations(Context context, ImageView imageView, String res) {
        // Uses a corner radius of 14 when the caller gives none.
        displayTransformations(context, imageView, res, 14);
    }

    public static void displayTransformations(Context context, ImageView imageView, String res, int cornerSize) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        // Applies rounded corners with radius cornerSize and zero margin after the center crop.
        GlideWithLoad(res).crossFade().centerCrop().bitmapTransform(new RoundedCornersTransformation(context, cornerSize, 0)).into(imageView);
    }

    public static void display(ImageView imageView, String res) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        GlideWithLoad(res).crossFade().centerCrop().into(imageView);
    }

    public static void display(ImageView imageView, String res, boolean isNewImage) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        // isNewImage selects which of two loading drawables serves as both the placeholder and the
        // error image.
        GlideWithLoad(res).placeholder(isNewImage ? R.drawable.ic_pic_loding
                : R.drawable.ic_pic_loding2).error(isNewImage ? R.drawable.ic_pic_loding
                : R.drawable.ic_pic_loding2).crossFade().centerCrop().into(imageView);
    }

    public static void displayNotCP(ImageView imageView, String res) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        // No centerCrop here, so the request carries no crop transformation of its own.
        GlideWithLoad(res).crossFade().into(imageView);
    }


    public static void display(ImageView imageView, String res, int width, int height) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        // Loads at a fixed size, for example 200 by 120, instead of the view's measured size.
        GlideWithLoad(res).placeholder(R.drawable.ic_pic_loding).error(R.drawable.ic_pic_loding)
                .crossFade().centerCrop().override(width, height).into(imageView);
    }

    public static void display(ImageView imageView, String res, int placeholder, int width, int height) {
        // The placeholder resource also serves as the error image, and this overload does no
        // empty-string check.
        GlideWithLoad(res).placeholder(placeholder).error(placeholder)
                .crossFade().centerCrop().override(width, height).into(imageView);
    }

    public static void display(ImageView imageView, int cornerSize, String res) {
        // Uses a margin of 1 here, against 0 in displayTransformations, and takes the application
        // context from AppContextHolder instead of a passed context.
        GlideWithLoad(res).crossFade().centerCrop().bitmapTransform(new RoundedCornersTransformation(AppContextHolder.getContext(), cornerSize, 1)).into(imageView);
    }

    public static void displayCircle(ImageView imageView, String res) {
        // Crops the image to a circle after the center crop; LoginCardView uses this for avatars.
        GlideWithLoad(res).crossFade().centerCrop().bitmapTransform(new CropCircleTransformation(AppContextHolder.getContext())).into(imageView);
    }

}
