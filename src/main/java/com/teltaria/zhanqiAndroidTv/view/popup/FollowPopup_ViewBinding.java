/*
 * Copies the required follow_layout view from a source view into FollowPopup.mFollowLayout,
 * throwing if it is absent or is not a LinearLayout, and nulls that field on unbind.
 */
package com.teltaria.zhanqiAndroidTv.view.popup;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class FollowPopup_ViewBinding implements Unbinder {
    private FollowPopup target;

    public FollowPopup_ViewBinding(FollowPopup target, View source) {
        this.target = target;

        target.mFollowLayout = Utils.findRequiredViewAsType(source, R.id.follow_layout, "field 'mFollowLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FollowPopup target = this.target;
        // Unbinding a second time throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFollowLayout = null;
    }
}
