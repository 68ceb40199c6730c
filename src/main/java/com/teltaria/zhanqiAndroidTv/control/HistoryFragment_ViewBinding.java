/*
 * Connects HistoryFragment's two @BindView fields to views in its inflated layout and clears them
 * again. The constructor looks up each id and fails at once if a view is missing or has the wrong
 * type, and unbind sets the fields back to null.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;

public class HistoryFragment_ViewBinding implements Unbinder {
    private HistoryFragment target;

    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;

        target.mHistorySectionListView = Utils.findRequiredViewAsType(source, R.id.rcv_history_list, "field 'mHistorySectionListView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        HistoryFragment target = this.target;
        if (target == null) {
            // Calling unbind a second time is treated as an error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHistorySectionListView = null;
        target.mLoadingView = null;
    }
}
