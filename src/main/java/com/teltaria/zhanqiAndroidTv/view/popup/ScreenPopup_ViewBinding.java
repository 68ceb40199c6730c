/*
 * Copies the required confirm view from a source view into ScreenPopup.mConfirm, throwing if it is
 * missing or is not a Button. unbind clears that field and throws if it has already been called.
 */
package com.teltaria.zhanqiAndroidTv.view.popup;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class ScreenPopup_ViewBinding implements Unbinder {
    private ScreenPopup target;

    public ScreenPopup_ViewBinding(ScreenPopup target, View source) {
        this.target = target;

        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        ScreenPopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConfirm = null;
    }
}
