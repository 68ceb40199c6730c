/*
 * Connects PlayerVideoActivity's fields to views in its layout: the constructor finds each view by
 * id under the source view and assigns it to the matching activity field, and unbind sets those
 * fields back to null. The string passed with each lookup names the field in the exception that
 * ButterKnife raises when a required view is missing or has another type.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;

public class PlayerVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and then cleared; a null value marks the bindings as already released.
   */
  private PlayerVideoActivity target;

  /**
   * Every view here is required, so a layout missing any of these ids fails while the activity is
   * being bound, not later.
   */
  public PlayerVideoActivity_ViewBinding(PlayerVideoActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The ids and field names differ here (like to mPlayCount, and user_like to mUserLevel below),
    // and they must match the @BindView ids in the activity.
    target.mPlayCount = Utils.findRequiredViewAsType(source, R.id.like, "field 'mPlayCount'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", BrowseFrameLayout.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", LinearLayout.class);
    target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'mUserLayout'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.user_like, "field 'mUserLevel'", TextView.class);
    target.mBottomLayout =
        Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mCurrentTime'", TextView.class);
    target.mAllTime = Utils.findRequiredViewAsType(source, R.id.all_time, "field 'mAllTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call throws instead of
    // clearing twice.
    this.target = null;

    // Nulls every bound view so the activity no longer holds the view hierarchy once bindings are
    // cleared.
    target.mTitle = null;
    target.mPlayCount = null;
    target.mName = null;
    target.mMainLayout = null;
    target.mLogin = null;
    target.mUserLayout = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mUserLevel = null;
    target.mBottomLayout = null;
    target.mTopLayout = null;
    target.mSeekBar = null;
    target.mCurrentTime = null;
    target.mAllTime = null;
  }
}
