package com.eldetec.android.geek.bitmap;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.b.g;
import com.eldetec.android.geek.GeekApplication;
import com.eldetec.android.geek.R;
import com.eldetec.android.geek.utils.Window;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.a_2;

/**
 * Glide helpers that turn a resource string into a request with full disk caching.
 */
public class GeekBitmap {

    public static final String DRAWABLE = "drawable://";
    public static final String FILE = "file://";


    public static DrawableTypeRequest GlideWithLoad(String url) {
        DrawableTypeRequest requestBuilder;
        RequestManager requestManager = Glide.with(GeekApplication.getContext());
        if (url.startsWith(DRAWABLE)) {
            requestBuilder = requestManager.load(Integer.valueOf(Integer.parseInt(url.substring(DRAWABLE.length()))));
        } else if(url.startsWith(FILE)){
           requestBuilder = requestManager.load(url.substring(FILE.length()));
        }else {
            requestBuilder = requestManager.load(url);
        }
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        return requestBuilder;
    }

    public static void load(String res, g target2) {
        DrawableTypeRequest requestBuilder = GlideWithLoad(res);
        // Target is sized to the window dimensions.
        requestBuilder.override(Window.getWith(), Window.getHeight()).a().into(target2);
    }

    public static void displayTransformations(Context context, ImageView imageView, String res) {
        displayTransformations(context, imageView, res, 14);
    }

    /**
     * Empty or null input returns without touching the view, so any earlier image remains.
     */
    public static void displayTransformations(Context context, ImageView imageView, String res, int conerSize) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        GlideWithLoad(res).c().a().a(new a_2(context, conerSize)).into(imageView);
    }

    public static void display(ImageView imageView, String res) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        GlideWithLoad(res).c().a().into(imageView);
    }

    public static void display(ImageView imageView, String res, boolean isNweImage) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        GlideWithLoad(res).a(isNweImage ? R.drawable.ic_pic_loding
                : R.drawable.ic_pic_loding2).b(isNweImage ? R.drawable.ic_pic_loding
                : R.drawable.ic_pic_loding2).c().a().into(imageView);
    }

    public static void displayNotCP(ImageView imageView, String res) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        GlideWithLoad(res).c().into(imageView);
    }


    public static void display(ImageView imageView, String res, int width, int height) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        GlideWithLoad(res).a(R.drawable.ic_pic_loding).b(R.drawable.ic_pic_loding)
                .c().a().override(width, height).into(imageView);
    }

    /**
     * Unlike the other display overloads, these skip the empty check and pass the string straight
     * to the request.
     */
    public static void display(ImageView imageView, String res, int placeholder, int width, int height) {
        GlideWithLoad(res).a(placeholder).b(placeholder)
                .c().a().override(width, height).into(imageView);
    }

    public static void display(ImageView imageView, int conerSize, String res) {
        GlideWithLoad(res).c().a().a(new RoundedCornersTransformation(GeekApplication.getContext(), conerSize, 1)).into(imageView);
    }

    public static void displayCircle(ImageView imageView, String res) {
        GlideWithLoad(res).c().a().a(new CropCircleTransformation(GeekApplication.getContext())).into(imageView);
    }

}
