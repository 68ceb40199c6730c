/*
 * Binds RoomListFragment's grid and loading view from its root view and clears both fields on
 * unbind; a missing or wrongly typed view makes the lookup throw, with the field name in the
 * message.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;

public class RoomListFragment_ViewBinding implements Unbinder {
  private RoomListFragment target;

  public RoomListFragment_ViewBinding(RoomListFragment target, View source) {
    this.target = target;

    target.rcvRoomList = Utils.findRequiredViewAsType(source, R.id.rcv_room_list, "field 'rcvRoomList'", FocusRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    RoomListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind throw rather than run again.
    this.target = null;

    target.rcvRoomList = null;
    target.loadingView = null;
  }
}
