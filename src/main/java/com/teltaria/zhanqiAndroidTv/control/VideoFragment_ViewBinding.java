/*
 * Connects VideoFragment's section list and loading view fields to views in its layout by id, and
 * unbind() sets them back to null. A second unbind() throws IllegalStateException because the
 * first call clears the target reference.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // Binding fails at once if either id is missing or holds a view of another type.
    target.mVideoSectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_video_section_list, "field 'mVideoSectionRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSectionRecyclerView = null;
    target.mLoadingView = null;
  }
}
