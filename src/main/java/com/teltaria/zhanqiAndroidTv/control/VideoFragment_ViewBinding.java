package com.teltaria.zhanqiAndroidTv.control;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;

/**
 * Binding for VideoFragment; it finds the section list and the loading view by id in the inflated
 * layout.
 */
public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // The quoted field name is passed along with the id and the expected class for each lookup.
    target.mVideoSectionRecyclerView = b.a(source, R.id.rcv_video_section_list, "field 'mVideoSectionRecyclerView'", RecyclerView.class);
    target.mLoadingView = b.a(source, R.id.lv_loading, "field 'mLoadingView'", LoadingView.class);
  }
}
