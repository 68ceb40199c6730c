/*
 * Fills the activity's view fields from a source view by id and clears them again on unbind. The
 * constructor looks up each field with a checked lookup, failing when a view is absent or of the
 * wrong type. It keeps the activity so that unbind can null the same fields, and unbind works
 * once: a second call throws because the stored activity is already cleared.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.ZQDanmakuView;

public class PlayerLiveActivity_ViewBinding implements Unbinder {
  private PlayerLiveActivity target;

  public PlayerLiveActivity_ViewBinding(PlayerLiveActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that names the field in the error raised when the id
    // is absent.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'mUserLayout'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.user_like, "field 'mUserLevel'", TextView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mDanmaku = Utils.findRequiredViewAsType(source, R.id.danmaku, "field 'mDanmaku'", ZQDanmakuView.class);
    // The offline view is bound as a plain View, so no type check applies to it.
    target.mNotCamgirlView = Utils.findRequiredView(source, R.id.not_camgirl_view, "field 'mNotCamgirlView'");
  }

  @Override
  public void unbind() {
    PlayerLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.mTitle = null;
    target.mMainLayout = null;
    target.mUserLayout = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mUserLevel = null;
    target.mTopLayout = null;
    target.mDanmaku = null;
    target.mNotCamgirlView = null;
  }
}
