/*
 * Connects LandingDialog's QR image field to the view with that id in a source view, throwing if
 * it is missing or not an ImageView; unbind clears the field and throws if called twice.
 */
package com.teltaria.zhanqiAndroidTv.view.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class LandingDialog_ViewBinding implements Unbinder {
  private LandingDialog target;

  public LandingDialog_ViewBinding(LandingDialog target, View source) {
    this.target = target;

    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    LandingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQrCode = null;
  }
}
