/*
 * Connects MainFragment's view fields to views found by id under the given root, and routes clicks
 * on the history cover and the "more history" button to the fragment's methods through debouncing
 * listeners. unbind nulls those fields and removes both listeners, and it may run only once.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.FocusScrollView;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    private View historyCoverView;
    private View moreHistoryView;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type, and the exception
     * message names the field or method that needed it.
     */
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", FocusScrollView.class);
        target.containerRoot = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'containerRoot'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_cover_home_history, "field 'ivCoverHomeHistory' and method 'onClickHistoryCover'");
        target.ivCoverHomeHistory = Utils.castView(view, R.id.iv_cover_home_history, "field 'ivCoverHomeHistory'", ImageView.class);
        // Kept so that unbind can detach the click listener.
        historyCoverView = view;
        // DebouncingOnClickListener collapses rapid repeated clicks into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHistoryCover();
            }
        });
        target.rcvHomeHistory = Utils.findRequiredViewAsType(source, R.id.rcv_home_history, "field 'rcvHomeHistory'", FocusRecyclerView.class);
        target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'videoViewContainer'", FrameLayout.class);
        target.homeVideoView = Utils.findRequiredViewAsType(source, R.id.home_video_view, "field 'homeVideoView'", ZQPlayerView.class);
        target.rcvHomeRecommends = Utils.findRequiredViewAsType(source, R.id.rcv_home_recommend, "field 'rcvHomeRecommends'", FocusRecyclerView.class);
        target.rcvHomeSectionList = Utils.findRequiredViewAsType(source, R.id.rcv_home_section_list, "field 'rcvHomeSectionList'", FocusRecyclerView.class);
        // This view is looked up only to attach its click handler; no field holds it.
        view = Utils.findRequiredView(source, R.id.tv_more_history, "method 'onClickMoreHistory'");
        moreHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreHistory();
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // target is cleared first, so a second unbind call is detected here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loadingView = null;
        target.svRoot = null;
        target.containerRoot = null;
        target.ivCoverHomeHistory = null;
        target.rcvHomeHistory = null;
        target.videoViewContainer = null;
        target.homeVideoView = null;
        target.rcvHomeRecommends = null;
        target.rcvHomeSectionList = null;

        // Both listeners are removed so the views no longer keep the fragment reachable.
        historyCoverView.setOnClickListener(null);
        historyCoverView = null;

        moreHistoryView.setOnClickListener(null);
        moreHistoryView = null;
    }
}
