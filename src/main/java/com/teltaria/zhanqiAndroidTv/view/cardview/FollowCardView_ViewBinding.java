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

    target.mTitle = Utils.a(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mName = Utils.a(source, R.id.name, "field 'mName'", TextView.class);
    target.mOnline = Utils.a(source, R.id.online, "field 'mOnline'");
  }
}
