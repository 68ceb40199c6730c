package com.teltaria.zhanqiAndroidTv.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    target.mTitle = Utils.a(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.a(source, R.id.content, "field 'mContent'", TextView.class);
    target.mConfirm = Utils.a(source, R.id.confirm, "field 'mConfirm'", Button.class);
    target.mCancel = Utils.a(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mConfirmLayout = Utils.a(source, R.id.confirm_layout, "field 'mConfirmLayout'", LinearLayout.class);
    target.mProgress = Utils.a(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mCount = Utils.a(source, R.id.count, "field 'mCount'", TextView.class);
    target.mProgressLayout = Utils.a(source, R.id.progress_layout, "field 'mProgressLayout'", LinearLayout.class);
  }
}
