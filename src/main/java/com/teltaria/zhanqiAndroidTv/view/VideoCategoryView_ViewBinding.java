/*
 * ButterKnife binding that finds iv_cover in the source view as an ImageView and stores it in
 * mCoverView; unbind nulls that field and drops the target.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class VideoCategoryView_ViewBinding implements Unbinder {
    private VideoCategoryView target;

    public VideoCategoryView_ViewBinding(VideoCategoryView target, View source) {
        this.target = target;
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverView'", ImageView.class);
    }

    @Override
    public void unbind() {
        target.mCoverView = null;
        target = null;
    }
}
