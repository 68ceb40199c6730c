/*
 * Binds FollowFragment's six view fields to views found by id under the given root, and sets them
 * to null again in unbind. Every lookup is required, so a layout missing one of these ids fails at
 * construction with the quoted field name in the error.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.GradientTextView;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    this.target = target;

    // Typed lookups also check the view's class; flFollowInfo is only looked up as a plain View.
    target.lvLoading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lvLoading'", LoadingView.class);
    target.flFollowInfo = Utils.findRequiredView(source, R.id.fl_follow_info, "field 'flFollowInfo'");
    target.tvTitleOnline = Utils.findRequiredViewAsType(source, R.id.tv_title_online, "field 'tvTitleOnline'", GradientTextView.class);
    target.rcvRoomListOnline = Utils.findRequiredViewAsType(source, R.id.rcv_room_list_online, "field 'rcvRoomListOnline'", FocusRecyclerView.class);
    target.tvTitleRest = Utils.findRequiredViewAsType(source, R.id.tv_title_rest, "field 'tvTitleRest'", TextView.class);
    target.rcvRoomListRest = Utils.findRequiredViewAsType(source, R.id.rcv_room_list_rest, "field 'rcvRoomListRest'", FocusRecyclerView.class);
  }

  @Override
  public void unbind() {
    FollowFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLoading = null;
    target.flFollowInfo = null;
    target.tvTitleOnline = null;
    target.rcvRoomListOnline = null;
    target.tvTitleRest = null;
    target.rcvRoomListRest = null;
  }
}
