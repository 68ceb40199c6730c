/*
 * Connects FollowCardView's three view fields to views found by id in a source view; unbind clears
 * them again.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class FollowCardView_ViewBinding implements Unbinder {
  private FollowCardView target;

  public FollowCardView_ViewBinding(FollowCardView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the typed lookups also throw if the
    // view has the wrong class.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mOnline = Utils.findRequiredView(source, R.id.online, "field 'mOnline'");
  }

  @Override
  public void unbind() {
    FollowCardView target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mName = null;
    target.mOnline = null;
  }
}
