/*
 * Glide module that registers no extra model loaders and only makes ViewTarget store its request
 * under R.id.glide_tag_id, which leaves each view's plain tag free for app code.
 */
package com.eldetec.android.geek.bitmap;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.eldetec.android.geek.R;

public class GeekGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {

        // register ModelLoaders here.

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ViewTarget.setTagId(R.id.glide_tag_id);
    }
}
