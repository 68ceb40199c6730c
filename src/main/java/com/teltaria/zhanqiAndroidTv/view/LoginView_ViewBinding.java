/*
 * ButterKnife binding for LoginView. The constructor finds iv_qr_code in the source view and
 * stores it as an ImageView. Unbind clears the field and throws if it is called a second time.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class LoginView_ViewBinding implements Unbinder {
    private LoginView target;

    public LoginView_ViewBinding(LoginView target, View source) {
        this.target = target;
        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoginView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvQrCode = null;
    }
}
