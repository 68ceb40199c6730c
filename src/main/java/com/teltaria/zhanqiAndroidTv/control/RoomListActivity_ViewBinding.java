/*
 * Binds RoomListActivity's title TextView from the layout and clears it again on unbind.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class RoomListActivity_ViewBinding implements Unbinder {
  private RoomListActivity target;

  public RoomListActivity_ViewBinding(RoomListActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.tvTitle = null;
  }
}
