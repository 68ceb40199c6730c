/*
 * Copies the required set_menu and menu_layout views from a source view into PlayerSetPopup's
 * mSetMenu and mMenuLayout, throwing if either is absent or of the wrong type. unbind may run only
 * once: it nulls target first, so a second call throws, and then it clears both fields.
 */
package com.teltaria.zhanqiAndroidTv.view.popup;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.GeekRadioGroup;

public class PlayerSetPopup_ViewBinding implements Unbinder {
    private PlayerSetPopup target;

    public PlayerSetPopup_ViewBinding(PlayerSetPopup target, View source) {
        this.target = target;

        target.mSetMenu = Utils.findRequiredViewAsType(source, R.id.set_menu, "field 'mSetMenu'", GeekRadioGroup.class);
        target.mMenuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mMenuLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PlayerSetPopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSetMenu = null;
        target.mMenuLayout = null;
    }
}
